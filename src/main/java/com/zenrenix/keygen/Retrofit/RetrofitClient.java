/*
 * Builds one shared Retrofit service for the main server and declares its form-posting endpoints.
 * getPostService lazily creates an OkHttp client with a header interceptor and 60-second timeouts,
 * a lenient Gson converter and a Retrofit instance on CommonUtils.BASE_URL, then caches the
 * generated PostService so later calls return the same object. Each method sends a URL-encoded
 * POST to a path relative to the base URL, and the JSON reply is converted into the declared
 * class. Callers get a Call and must execute or enqueue it themselves.
 */
package com.zenrenix.keygen.Retrofit;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zenrenix.keygen.Retrofit.model.BalancePost;
import com.zenrenix.keygen.Retrofit.model.EMI_list.EmiListPost;
import com.zenrenix.keygen.Retrofit.model.GenerateCodePost;
import com.zenrenix.keygen.Retrofit.model.RetailerPost;
import com.zenrenix.keygen.Retrofit.model.VersionPost;
import com.zenrenix.keygen.Retrofit.model.advertise.AdvertiseListPost;
import com.zenrenix.keygen.Retrofit.model.app.AppPost;
import com.zenrenix.keygen.Retrofit.model.customerInfo.CustInfoPost;
import com.zenrenix.keygen.Retrofit.model.finance.FinanceOldPost;
import com.zenrenix.keygen.Retrofit.model.finance.FinancePost;
import com.zenrenix.keygen.Retrofit.model.lock.LockPost;
import com.zenrenix.keygen.Retrofit.model.notification.NotificationPost;
import com.zenrenix.keygen.Retrofit.model.profile.ProfilePost;
import com.zenrenix.keygen.Retrofit.model.topup.TopupPost;
import com.zenrenix.keygen.Utility.CommonUtils;

import java.io.IOException;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionSpec;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class RetrofitClient {
    /**
     * Built once, on the first getPostService call, and reused afterwards; both statics stay null
     * until then.
     */
    private static Retrofit retrofit = null;
    private static PostService postService = null;

    /**
     * Adds Connection: close to every outgoing request, which asks the server to close the socket
     * after each response, so connections are not kept alive between calls.
     */
    private static final Interceptor cache_interceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // OkHttp requests are immutable, so the header goes on a rebuilt copy, and that copy
            // is what gets passed on.
            request = request
                    .newBuilder()
                    .addHeader("Connection", "close")
                    .build();
            return chain.proceed(request);
        }
    };

    /**
     * Returns the cached service; only the first call pays for building the client, converter and
     * Retrofit instance.
     */
    public static PostService getPostService() {
        if (postService == null) {

            // Only the cleartext connection spec is listed, so this client makes plain HTTP
            // connections and the base URL has to be an http address; connect and read each time
            // out after 60000 ms, that is 60 seconds, and OkHttp retries certain failed connection
            // attempts.
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(cache_interceptor)
                    .connectionSpecs(Collections.singletonList(ConnectionSpec.CLEARTEXT))
                    .retryOnConnectionFailure(true)
                    .connectTimeout(60000, TimeUnit.MILLISECONDS)
                    .readTimeout(60000, TimeUnit.MILLISECONDS)
                    .build();

            // Lenient parsing lets Gson accept slightly malformed JSON, such as unquoted names or
            // single-quoted strings, instead of throwing.
            Gson gson = new GsonBuilder()
                    .setLenient().
                            create();

            // Retrofit requires the base URL to end with a slash, because every path below is
            // resolved against it; for example "generate_code" is appended to it.
            if (retrofit == null) {
                retrofit = new Retrofit.Builder()
                        .baseUrl(CommonUtils.BASE_URL)
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .client(client)
                        .build();
            }

            // Retrofit creates a proxy that turns each annotated method below into an HTTP call;
            // storing it means the proxy is made only once.
            postService = retrofit.create(PostService.class);
        }
        return postService;
    }

    public interface PostService {

        @FormUrlEncoded
        @POST("generate_code")
        Call<GenerateCodePost> generate_code(@Field("assigned_to") String assigned_to, @Field("username") String username);

        @FormUrlEncoded
        @POST("getDetails")
        Call<CustInfoPost> getDetails(@Field("code") String code, @Field("imei_no") String imei_no, @Field("retailer_id") String retailer_id);

        @FormUrlEncoded
        @POST("retailer_login")
        Call<RetailerPost> retailer_login(@Field("username") String username, @Field("password") String password);

        @FormUrlEncoded
        @POST("retailer_finance_userlist")
        Call<FinanceOldPost> retailer_finance_userlist(@Field("retailer_id") String retailer_id);

        /**
         * Posts to the same retailer_finance_userlist path as the method above but decodes the
         * reply into AdvertiseListPost, so only fields matching that class get filled.
         */
        @FormUrlEncoded
        @POST("retailer_finance_userlist")
        Call<AdvertiseListPost> retailer_finance_userlist_notify(@Field("retailer_id") String retailer_id);

        /**
         * The signal field carries the requested action as text, and this interface passes it
         * through unchanged.
         */
        @FormUrlEncoded
        @POST("lock_unlock_mobile")
        Call<CommonPost> lock_unlock_mobile(@Field("code_id") String code_id, @Field("imei_no") String imei_no,
                                            @Field("signal") String signal, @Field("retailer_id") String retailer_id);

        @FormUrlEncoded
        @POST("app_lock")
        Call<CommonPost> app_lock(@Field("code_id") String code_id, @Field("imei_no") String imei_no,
                                  @Field("retailer_id") String retailer_id, @Field("status") String status);


        /**
         * The third parameter is named id in Java but is sent under the field name retailer_id.
         */
        @FormUrlEncoded
        @POST("get_location")
        Call<CommonPost> get_location(@Field("code_id") String code_id, @Field("imei_no") String imei_no, @Field("retailer_id") String id);

        @FormUrlEncoded
        @POST("activate")
        Call<CommonPost> activate(@Field("code_id") String code_id, @Field("imei_no") String imei,
                                  @Field("retailer_id") String retailer_id, @Field("status") String status);


        /**
         * This endpoint and the next two all decode into EmiListPost, although they fetch details,
         * save a remark and change an instalment status.
         */
        @FormUrlEncoded
        @POST("get_emi_details")
        Call<EmiListPost> getEmi_details(@Field("code_id") String code_id);


        @FormUrlEncoded
        @POST("update_customer_remark")
        Call<EmiListPost> user_remark(@Field("code_id") String code_id, @Field("remark") String remark);


        @FormUrlEncoded
        @POST("update_emi_status")
        Call<EmiListPost> update_emi_status(@Field("code_id") String code_id, @Field("status") String status, @Field("emi_id") String emi_id);


        @FormUrlEncoded
        @POST("check_version")
        Call<VersionPost> check_version(@Field("app_name") String app_name);

        @FormUrlEncoded
        @POST("get_device_status")
        Call<CommonPost> get_device_status(@Field("code_name") String code_name);


        /**
         * All ten values go as text fields in one form body, so profile_pic and signature are sent
         * as strings here; RetrofitClient2 has a multipart call on the same path name against its
         * own base URL for file uploads.
         */
        @FormUrlEncoded
        @POST("update_customer_details")
        Call<CommonPost> customer_details_update(@Field("code_id") String code_id, @Field("product_price") String product_price, @Field("down_payment") String down_payment, @Field("loan_amt") String loan_amt, @Field("month") String month, @Field("interest_rate") String interest_rate, @Field("total_emi_amt") String total_emi_amt, @Field("emi_amt") String emi_amt, @Field("profile_pic") String profile_pic, @Field("signature") String signature);

        @FormUrlEncoded
        @POST("emiNotification")
        Call<CommonPost> emiNotification(@Field("code") String code);

        /**
         * Hits the same emiNotification path as emiNotification but also sends emi_amt; the
         * one-argument form sends only code.
         */
        @FormUrlEncoded
        @POST("emiNotification")
        Call<CommonPost> emiNotification_new(@Field("code") String code, @Field("emi_amt") String emi_amt);

        @FormUrlEncoded
        @POST("getCouponsByAgent")
        Call<AppPost> getCouponsByAgent(@Field("username") String username);

        /**
         * The Java method name leaves out the _new suffix that the posted path carries.
         */
        @FormUrlEncoded
        @POST("retailer_finance_userlist_qrfl_new")
        Call<FinancePost> retailer_finance_userlist_qrfl(@Field("retailer_id") String retailer_id);

        @FormUrlEncoded
        @POST("addtofinancelist")
        Call<CommonPost> addtofinancelist(@Field("code_id") String code_id,
                                          @Field("imei_no") String imei,
                                          @Field("retailer_id") String retailer_id);

        /**
         * The path string must match the server route character for character, so keep its
         * spelling if the method is renamed.
         */
        @FormUrlEncoded
        @POST("remove_from_fianacelist")
        Call<CommonPost> remove_from_fianacelist(@Field("code_id") String code_id,
                                                 @Field("imei_no") String imei,
                                                 @Field("retailer_id") String retailer_id);

        @FormUrlEncoded
        @POST("changePassword")
        Call<CommonPost> changePassword(@Field("old_password") String old_password,
                                        @Field("new_password") String new_password,
                                        @Field("username") String username);


        /**
         * Sends seven text fields, including device model and latitude and longitude; the Java
         * name leaves out the _new suffix of the path.
         */
        @FormUrlEncoded
        @POST("uninstall_fl_new")
        Call<CommonPost> uninstall_fl(@Field("code_id") String code_id,
                                      @Field("imei_no") String imei,
                                      @Field("signal") String signal,
                                      @Field("retailer_id") String retailer_id,
                                      @Field("deviceModel") String deviceModel,
                                      @Field("lat") String lat,
                                      @Field("lng") String lng
        );

        @FormUrlEncoded
        @POST("update_retailer_qrcode")
        Call<CommonPost> update_retailer_qrcode(@Field("retailer_id") String retailer_id,
                                                @Field("qrcode") String qrcode);

        @FormUrlEncoded
        @POST("update_customer_pic")
        Call<CommonPost> update_customer_pic(@Field("code_id") String code_id,
                                             @Field("profile_pic") String profile_pic,
                                             @Field("signature") String signature);


        @FormUrlEncoded
        @POST("emiDueList")
        Call<NotificationPost> emiDueList(@Field("retailer_id") String retailer_id);

        @FormUrlEncoded
        @POST("retailer_profile")
        Call<ProfilePost> retailer_profile(@Field("username") String username);

        @FormUrlEncoded
        @POST("getBalanceCredits")
        Call<BalancePost> getBalanceCredits(@Field("username") String username);

        @FormUrlEncoded
        @POST("topup_history")
        Call<TopupPost> topup_history(@Field("username") String username);

        @FormUrlEncoded
        @POST("retailer_remark")
        Call<CommonPost> retailer_remark(@Field("code_id") String code_id,
                                         @Field("imei_no") String imei_no,
                                         @Field("remark") String remark,
                                         @Field("retailer_id") String retailer_id,
                                         @Field("loan_amt") String loan_amt,
                                         @Field("month") String month,
                                         @Field("emi_amt") String emi_amt);

        /**
         * Posts to update_retailer_mpin with the PIN and retailer id; the Java name differs from
         * the path.
         */
        @FormUrlEncoded
        @POST("update_retailer_mpin")
        Call<CommonPost> retailer_login_bypin(@Field("mpin") String mpin,
                                              @Field("retailer_id") String retailer_id);


        /**
         * Decodes into LockPost and sends the same three identifying fields as getDetails.
         */
        @FormUrlEncoded
        @POST("getUserData")
        Call<LockPost> getUserData(@Field("code_id") String code_id, @Field("imei_no") String imei_no, @Field("retailer_id") String retailer_id);


    }
}
