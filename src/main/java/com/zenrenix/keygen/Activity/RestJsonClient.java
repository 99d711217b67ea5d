package com.zenrenix.keygen.Activity;

import java.io.File;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class RestJsonClient {
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Form-urlencoded POST of the pairs; the reply is parsed as JSON. Throws on any failure.
     */
    public static JSONObject post(String url, List<NameValuePair> pairs) throws Exception {
        FormBody.Builder body = new FormBody.Builder();
        for (NameValuePair pair : pairs) {
            body.add(pair.getName(), pair.getValue());
        }
        return send(url, body.build());
    }

    /**
     * Multipart POST: a value that is the path of an existing file is sent as that file, the
     * others as text fields.
     */
    public static JSONObject post2(String url, List<NameValuePair> pairs) throws Exception {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (NameValuePair pair : pairs) {
            File file = new File(pair.getValue());
            if (file.isFile()) {
                body.addFormDataPart(pair.getName(), file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file));
            } else {
                body.addFormDataPart(pair.getName(), pair.getValue());
            }
        }
        return send(url, body.build());
    }

    public static JSONObject AllData(String url, List<NameValuePair> pairs) throws Exception {
        return post2(url, pairs);
    }

    private static JSONObject send(String url, RequestBody body) throws Exception {
        Response response = client.newCall(new Request.Builder().url(url).post(body).build()).execute();
        return new JSONObject(response.body().string());
    }
}
