/*
 * Small shared helpers: converting dp to pixels, checking a phone number while warning the user,
 * and turning off change animations on a list.
 */
package com.tormevo.jiushuixunjia.util;

import android.content.Context;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

public class MyUtil {
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 150 dp at density 2.75 gives
        // 412.5 + 0.5, which casts to 413.
        return (int) (dpValue * scale + 0.5f);
    }

    //校验手机号
    public static boolean judPhone(Context context, String phone, EditText editText) {
        if (!PhoneFormatCheckUtils.isPhoneLegal(phone)) {
            ToastUtil.showShortToast(context, "请输入正确的手机号");
            editText.requestFocus();
            return false;
        }
        return true;
    }

    //关闭刷新动画
    public static void closeRecyclerViewRefreshAnim(RecyclerView recyclerView) {
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
    }
}
