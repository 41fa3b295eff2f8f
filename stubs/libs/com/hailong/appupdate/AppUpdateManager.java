// Stand-in for ZuoHailong's AppUpdate (com.hailong.appupdate): the update dialog; its button downloads the apk
// from apkUrl with okhttp3 into the app's files. No app-update host exists here, so the download fails unless
// apkUrl points at a server that has the file; installing needs a FileProvider the app does not declare.
package com.hailong.appupdate;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

public class AppUpdateManager {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final Activity activity;
    private final String apkUrl;
    private final TextView status;
    private final Button update;

    private AppUpdateManager(Builder builder) {
        activity = builder.activity;
        apkUrl = builder.apkUrl;
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        box.setPadding(padding, padding, padding, padding);
        TextView content = new TextView(activity);
        content.setText(TextUtils.join("\n", builder.updateContent));
        box.addView(content);
        status = new TextView(activity);
        box.addView(status);
        update = new Button(activity);
        update.setText("立即更新");
        update.setOnClickListener(v -> download());
        box.addView(update);
        Dialog dialog = new AlertDialog.Builder(activity).setTitle("发现新版本").setView(box)
                .setCancelable(!builder.updateForce).show();
        if (!builder.updateForce) {
            Button cancel = new Button(activity);
            cancel.setText("取消");
            cancel.setOnClickListener(v -> dialog.dismiss());
            box.addView(cancel);
        }
    }

    private void download() {
        update.setEnabled(false);
        status.setText("正在下载…");
        Handler main = new Handler(Looper.getMainLooper());
        File apk = new File(activity.getFilesDir(), "update.apk");
        CLIENT.newCall(new Request.Builder().url(apkUrl).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> {
                    status.setText("下载失败，请重试");
                    update.setEnabled(true);
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response; BufferedSink sink = Okio.buffer(Okio.sink(apk))) {
                    if (!r.isSuccessful()) {
                        throw new IOException("HTTP " + r.code());
                    }
                    sink.writeAll(r.body().source());
                    main.post(() -> status.setText("下载完成：" + apk.getPath()));
                } catch (IOException e) {
                    onFailure(call, e);
                }
            }
        });
    }

    public static class Builder {
        private final Activity activity;
        private String apkUrl;
        private boolean updateForce;
        private String[] updateContent = new String[0];

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder apkUrl(String apkUrl) {
            this.apkUrl = apkUrl;
            return this;
        }

        public Builder updateForce(boolean updateForce) {
            this.updateForce = updateForce;
            return this;
        }

        public Builder updateContent(String[] updateContent) {
            this.updateContent = updateContent;
            return this;
        }

        public AppUpdateManager build() {
            return new AppUpdateManager(this);
        }
    }
}
