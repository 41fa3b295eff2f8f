/*
 * A loading dialog with no title and a transparent window, whose message can be changed while it
 * shows.
 */
package com.tormevo.jiushuixunjia.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.tormevo.jiushuixunjia.R;

//加载中弹窗
public class ProgressLoadingDialog extends Dialog {
    private TextView tvContent;

    public ProgressLoadingDialog(Context context) {
        super(context);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_progress_loading);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Only outside touches are blocked; the back key can still cancel the dialog.
        setCanceledOnTouchOutside(false);
        tvContent = findViewById(R.id.tv_loading_content);
    }

    public void setContent(String content) {
        tvContent.setText(content);
    }
}
