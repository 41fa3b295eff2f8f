/*
 * Shows a short toast from any thread, silently skipping a null context or message.
 */
package com.tormevo.jiushuixunjia.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {
    //可在子线程调用
    public static void showShortToast(Context context, String msg) {
        if (context == null || msg == null) {
            return;
        }
        // The application context outlives the caller, so a toast posted later never holds on to
        // an activity.
        Context appContext = context.getApplicationContext();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show());
        }
    }
}
