/*
 * Runs asynchronous GET requests on one shared OkHttp client and hands each outcome to a callback
 * on the main thread.
 */
package com.tormevo.jiushuixunjia.wxapi;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

//微信接口的GET请求，结果回到主线程
public class OkHttpUtils {
    private static OkHttpClient client = new OkHttpClient();

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T response);

        public abstract void onFailure(Exception e);
    }

    public static void get(String url, final ResultCallback<String> callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        // enqueue returns at once, and both callbacks below run on an OkHttp worker thread; that
        // is why each result is posted through the main-thread handler.
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(() -> callback.onFailure(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the body on every path, which releases the connection.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        // A non-2xx reply such as 404 becomes an IOException, so it reaches
                        // onFailure with the text HTTP 404 instead of reaching onSuccess.
                        throw new IOException("HTTP " + response.code());
                    }
                    // string() reads the whole body into memory before the handoff.
                    String result = body.string();
                    handler.post(() -> callback.onSuccess(result));
                } catch (IOException e) {
                    handler.post(() -> callback.onFailure(e));
                }
            }
        });
    }
}
