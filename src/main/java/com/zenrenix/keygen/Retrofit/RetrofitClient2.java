/*
 * Builds a second, independent Retrofit service on CommonUtils.baseUrl2 with the same client
 * settings as RetrofitClient, cached in its own static fields. Its endpoints mix one form-encoded
 * lookup with multipart uploads, where files travel as separate parts of one request body.
 */
package com.zenrenix.keygen.Retrofit;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zenrenix.keygen.Retrofit.model.AdvertisePost;
import com.zenrenix.keygen.Retrofit.model.sim.SimPost;
import com.zenrenix.keygen.Utility.CommonUtils;

import java.io.IOException;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionSpec;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public class RetrofitClient2 {
    /**
     * Kept apart from RetrofitClient's statics, so each base URL has its own Retrofit instance and
     * OkHttp client.
     */
    private static Retrofit retrofit = null;
    private static PostService postService = null;

    /**
     * Sends the same Connection: close header as RetrofitClient, so these calls also don't keep
     * connections alive.
     */
    private static final Interceptor cache_interceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            request = request
                    .newBuilder()
                    .addHeader("Connection", "close")
                    .build();
            return chain.proceed(request);
        }
    };


    /**
     * Builds only on the first call; the cleartext-only spec and 60-second timeouts match
     * RetrofitClient, so baseUrl2 also needs to be an http address.
     */
    public static PostService getPostService() {
        if (postService == null) {

            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(cache_interceptor)
                    .connectionSpecs(Collections.singletonList(ConnectionSpec.CLEARTEXT))
                    .retryOnConnectionFailure(true)
                    .connectTimeout(60000, TimeUnit.MILLISECONDS)
                    .readTimeout(60000, TimeUnit.MILLISECONDS)
                    .build();

            Gson gson = new GsonBuilder()
                    .setLenient().
                            create();

            if (retrofit == null) {
                retrofit = new Retrofit.Builder()
                        .baseUrl(CommonUtils.baseUrl2)
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .client(client)
                        .build();
            }
            postService = retrofit.create(PostService.class);
        }

        return postService;
    }


    public interface PostService {

        @FormUrlEncoded
        @POST("getsimDetails")
        Call<SimPost> getsimDetails(@Field("code") String code, @Field("app_name") String app_name);

        @Multipart
        @POST("upload_advertise")
        Call<AdvertisePost> upload_zenrenix_advertise(@Part("app_name") RequestBody app_name,
                                                      @Part("retailer_id") RequestBody retailer_id,
                                                      @Part MultipartBody.Part advertise);

        /**
         * Uploads both pictures as file parts alongside app_name, whereas the form-encoded call
         * with the same path name in RetrofitClient sends them as text.
         */
        @Multipart
        @POST("update_customer_details")
        Call<CommonPost> update_customer_details(@Part("app_name") RequestBody app_name, @Part MultipartBody.Part profile_pic,
                                                 @Part MultipartBody.Part sign_pic);

        @Multipart
        @POST("update_retailer_qrcode")
        Call<CommonPost> update_retailer_qrcode(@Part("app_name") RequestBody app_name, @Part MultipartBody.Part qrcode);

    }
}
