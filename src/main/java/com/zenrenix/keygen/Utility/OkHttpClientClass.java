/*
 * Sends a POST through OkHttp without blocking the caller and hands the outcome to an
 * AsyncListener as one string.
 */
package com.zenrenix.keygen.Utility;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpClientClass {
    /**
     * One client is shared by every call, so requests reuse its connection pool and dispatcher
     * threads.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Posts off the main thread; the listener gets the reply's body, or the failure's message.
     */
    public static void SendData(String url, RequestBody body, final AsyncListener listener) {
        Request request = new Request.Builder().url(url).post(body).build();
        // enqueue returns at once; the callbacks run on an OkHttp dispatcher thread, not the
        // caller's, so listener code that touches views must post back to the main thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Failures reach the same onTaskCompleted as replies, so the listener tells them
                // apart only by the string's content.
                listener.onTaskCompleted(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Any HTTP status, error codes included, lands here; string() reads the whole body
                // and closes it.
                listener.onTaskCompleted(response.body().string());
            }
        });
    }
}
