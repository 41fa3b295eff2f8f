/*
 * Shows the settings screen with back, about, user agreement, privacy agreement, change password
 * and log out. onCreate makes the status bar transparent, registers the activity with App and
 * binds the layout's views. It then starts three independent POST requests to the same endpoint,
 * one per text, and attaches the click handlers. Each reply fills one of three string fields,
 * which the agreement rows later pass to RichTextActivity as html. Log out clears login state and
 * search history, calls App.delAllActivity and opens LoginActivity, and getResources pins the font
 * scale at 1.
 */
package com.tormevo.jiushuixunjia.me.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.tormevo.jiushuixunjia.App;
import com.tormevo.jiushuixunjia.R;
import com.tormevo.jiushuixunjia.login.activity.LoginActivity;
import com.tormevo.jiushuixunjia.main.activity.RichTextActivity;
import com.tormevo.jiushuixunjia.util.ShareUtil;
import com.tormevo.jiushuixunjia.util.TitleUtil;
import com.tormevo.jiushuixunjia.util.UrlUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MySetActivity extends AppCompatActivity{


    ImageView ivBack;
    RelativeLayout rlCancellation;
    TextView tvGuanyu;
    RelativeLayout rl_about;
    RelativeLayout rl_user_agreement;
    RelativeLayout rl_privacy_agreement;
    RelativeLayout rl_change_password;

    /**
     * Each field holds one text from the server and stays empty until its request answers with
     * code 200, so a row clicked earlier opens RichTextActivity with an empty html extra.
     */
    private String about_agreement = "";
    private String user_agreement = "";
    private String privacy_agreement = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Combined with the layout-fullscreen flag set next, content draws under the status bar,
        // and the light-status-bar flag switches its icons to a dark colour.
        TitleUtil.makeStatusBarTransparent(this);
        //设置状态栏颜色
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        App.addDestoryActivity( this, "MySetActivity");//保存到acitivityManager
        setContentView(R.layout.activity_my_set);
        // Must follow setContentView because binding looks the views up in the inflated layout;
        // initData and initOnClick rely on the fields it fills.
        ButterKnife.bind(this);

        initData();
        initOnClick();

        // Replaces whatever text the layout gives tvGuanyu with this fixed string each time the
        // screen is created.
        tvGuanyu.setText("2.91 | 20");
    }

    /**
     * 获取数据
     */
    private void initData() {
        // The three requests differ only in the field parameter and in which string the reply
        // fills; they run asynchronously, so their answers can arrive in any order and after the
        // click handlers are attached.
        OkHttpUtils.post().url(UrlUtil.Url + "api/login/Set").headers(ShareUtil.getToken(MySetActivity.this)).addParams("field", "about_agreement").build().execute(new StringCallback() {

            // A failed request does nothing, so about_agreement keeps its empty value.
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject json_msg = new JSONObject(response);
                    // A -10001 code is passed on as a broadcast with action 通知 that carries the
                    // whole reply under key, and the reply is not parsed further.
                    if (json_msg.optInt("code") == -10001) {
                        Intent intent = new Intent();
                        intent.putExtra("key", json_msg.toString());
                        intent.setAction("通知");
                        sendBroadcast(intent);
                        return;
                    }
                    // Only code 200 fills the field, from content.about_agreement; any other code
                    // leaves it as it was.
                    if (json_msg.optInt("code") == 200) {
                        JSONObject jsonObject = json_msg.optJSONObject("content");
                        about_agreement = jsonObject.optString("about_agreement");
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON is only logged, and the field keeps its
                    // previous value.
                    e.printStackTrace();
                }
            }
        });
        // Fills user_agreement from content.user_agreement with the same code checks.
        OkHttpUtils.post().url(UrlUtil.Url + "api/login/Set").headers(ShareUtil.getToken(MySetActivity.this)).addParams("field", "user_agreement").build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject json_msg = new JSONObject(response);
                    if (json_msg.optInt("code") == -10001) {
                        Intent intent = new Intent();
                        intent.putExtra("key", json_msg.toString());
                        intent.setAction("通知");
                        sendBroadcast(intent);
                        return;
                    }
                    if (json_msg.optInt("code") == 200) {
                        JSONObject jsonObject = json_msg.optJSONObject("content");
                        user_agreement = jsonObject.optString("user_agreement");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // Fills privacy_agreement from content.privacy_agreement with the same code checks.
        OkHttpUtils.post().url(UrlUtil.Url + "api/login/Set").headers(ShareUtil.getToken(MySetActivity.this)).addParams("field", "privacy_agreement").build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject json_msg = new JSONObject(response);
                    if (json_msg.optInt("code") == -10001) {
                        Intent intent = new Intent();
                        intent.putExtra("key", json_msg.toString());
                        intent.setAction("通知");
                        sendBroadcast(intent);
                        return;
                    }
                    if (json_msg.optInt("code") == 200) {
                        JSONObject jsonObject = json_msg.optJSONObject("content");
                        privacy_agreement = jsonObject.optString("privacy_agreement");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initOnClick() {
        ivBack.setOnClickListener( view -> {
            finish();
        });

        /**
         * 关于我们
         */
        rl_about.setOnClickListener( view -> {
            // The three agreement rows differ only in the type extra (3 here, 1 and 2 below) and
            // the string sent as html; whatever the field holds at click time is what gets sent.
            Intent intent = new Intent( MySetActivity.this, RichTextActivity.class);
            intent.putExtra( "type", 3);
            intent.putExtra( "html", about_agreement);
            startActivity( intent);
        });
        /**
         * 用户协议
         */
        rl_user_agreement.setOnClickListener( view -> {
            Intent intent = new Intent( MySetActivity.this, RichTextActivity.class);
            intent.putExtra( "type", 1);
            intent.putExtra( "html", user_agreement);
            startActivity( intent);
        });
        /**
         * 隐私协议
         */
        rl_privacy_agreement.setOnClickListener( view -> {
            Intent intent = new Intent( MySetActivity.this, RichTextActivity.class);
            intent.putExtra( "type", 2);
            intent.putExtra( "html", privacy_agreement);
            startActivity( intent);
        });

        /**
         * 修改密码
         */
        rl_change_password.setOnClickListener( view -> {
            // Opens ForgetPasswordActivity with no extras.
            startActivity( new Intent( this, ForgetPasswordActivity.class));
        });

        /**
         * 退出登录
         */
        rlCancellation.setOnClickListener( view -> {
            // Login state and history are cleared and App.delAllActivity is called before
            // LoginActivity starts, and finish then closes this screen as well.
            ShareUtil.setIsLogin( this, false);
            ShareUtil.delAllSearchHistory( this);
            App.delAllActivity();

            Intent intent = new Intent( this, LoginActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing LoginActivity in
            // the task, so the login screen comes to the top instead of being stacked above them.
            intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity( intent);
            finish();
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back key event whose action is ACTION_UP is consumed here and does nothing; any other
        // key or action gets the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        // When the system font setting gives a scale other than 1, it is reset to 1 and applied to
        // the resources, so text keeps its designed size; for example, a scale of 1.3 becomes 1.
        if (config.fontScale != 1) {//非默认值
            config.fontScale = 1;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }
}
