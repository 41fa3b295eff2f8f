/*
 * Password-reset screen: the user enters a phone number, requests an SMS code, types a new
 * password twice and submits. getCode posts the phone number, and on success it starts a
 * one-second countdown thread and keeps the returned "content" number in srCode. tvLogin validates
 * the fields and calls goMain, which posts mobile, code, sr_code and password. On success it opens
 * LoginActivity, clears the stored login flag and search history, and finishes every activity
 * registered with App. code_time and code_time_style are shared between the UI thread and the
 * countdown thread, and a server code of -10001 is rebroadcast with the "通知" action.
 */
package com.tormevo.jiushuixunjia.me.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.tormevo.jiushuixunjia.App;
import com.tormevo.jiushuixunjia.R;
import com.tormevo.jiushuixunjia.login.activity.LoginActivity;
import com.tormevo.jiushuixunjia.util.ShareUtil;
import com.tormevo.jiushuixunjia.util.TitleUtil;
import com.tormevo.jiushuixunjia.util.UrlUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordActivity extends AppCompatActivity {
    ImageView ivBreak;
    EditText etPhone;
    ImageView ivDel1;
    EditText etCode;
    TextView tvPushCode;
    EditText etPass1;
    ImageView ivDel2;
    EditText etPass2;
    ImageView ivDel3;
    TextView tvLogin;
    TextView tvPassLogin;
    /**
     * Phone number passed in as the "user" extra, or null when the caller supplied none; it only
     * prefills etPhone.
     */
    private String phone = null;
    //验证码倒计时
    int code_time = 60;
    /**
     * Loop flag for the countdown thread; set true just before a code request and cleared when the
     * count reaches zero or in onDestroy.
     */
    boolean code_time_style = true;
    /**
     * Number taken from the send-code response's "content" and sent back as sr_code on submit; it
     * stays 0 until a send succeeds.
     */
    private int srCode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: the layout must be set and bound before initView and initOnClick
        // touch the fields, and initData must run before initView so phone is already read.
        TitleUtil.makeStatusBarTransparent(this);
        // Registers this activity with App under a name so that App.delAllActivity after a
        // successful reset also closes it.
        App.addDestoryActivity( this, "ForgetPasswordActivity" );
        View decorView = getWindow().getDecorView();
        int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR; //6.0系统状态栏黑色字体
        decorView.setSystemUiVisibility(option); //设置状态栏黑字
        setContentView( R.layout.activity_forget_password );
        ButterKnife.bind( this );
        initData();
        initView();
        initOnClick();
    }

    private void initView() {
        // Prefills only when the extra was present; otherwise the field keeps the layout's initial
        // text.
        if (phone!=null){
            etPhone.setText(phone);
        }
    }

    private void initData() {
        try {
            // getStringExtra returns null when the "user" key is missing, which leaves phone null.
            phone = getIntent().getStringExtra("user");
        }catch (Exception e){
            Log.d("报错了: ", "error:"+e);
        }

    }

    private void initOnClick() {
        ivBreak.setOnClickListener( v -> finish() );
        // Each delete icon clears only its own field; the change then reaches that field's
        // TextWatcher, which hides the icon.
        ivDel1.setOnClickListener( v -> etPhone.setText( "" ) );
        ivDel2.setOnClickListener( v -> etPass1.setText( "" ) );
        ivDel3.setOnClickListener( v -> etPass2.setText( "" ) );
        tvPushCode.setOnClickListener( v -> {
            // code_time equals 60 only before the first send or after a countdown has finished and
            // reset, so any other value means a countdown is running. For example, after five
            // ticks code_time is 55 and the toast asks the user to wait 55 seconds.
            if (code_time == 60) {
                // The flag is set true before the request so that the thread started on a 200
                // response actually loops.
                code_time_style = true;
                getCode( etPhone.getText().toString() );
            } else {
                Toast.makeText( this, "请等待" + code_time + "秒后操作", Toast.LENGTH_SHORT ).show();
            }
        } );
        tvPassLogin.setOnClickListener(
                v -> {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put( "code", 1 );
                        jsonObject.put( "msg", "切换成手机密码登录" );
                        Intent intent = new Intent();
                        intent.putExtra( "key", jsonObject.toString() );
                        intent.setAction( "通知" );
                        sendBroadcast( intent );
                        finish();
                    } catch (Exception e) {
                        Toast.makeText( this, "返回到用户密码登录出错！", Toast.LENGTH_SHORT ).show();
                    }
                }
        );
        etPhone.addTextChangedListener( new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //输入的内容变化的监听
                Log.v( "mainActivity", "输入中的状态:" + s.toString() );
            }

            @Override
            public void afterTextChanged(Editable et) {
                //输入后的监听
                Log.v( "mainActivity", "输入结束的状态" + et.toString() );
                // The delete icon is visible only while the field has text; it changes only after
                // an edit, so its first state comes from the layout.
                if (et.toString().isEmpty()) {
                    ivDel1.setVisibility( View.GONE );
                }else {
                    ivDel1.setVisibility( View.VISIBLE );

                }

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.v( "mainActivity", "输入文本前的状态" );
            }
        } );
        etPass1.addTextChangedListener( new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //输入的内容变化的监听
                Log.v( "mainActivity", "输入中的状态" );
            }

            @Override
            public void afterTextChanged(Editable et) {
                //输入后的监听
                Log.v( "mainActivity", "输入结束的状态" );
                // Same show/hide rule as for the phone field, applied to the first password field
                // and ivDel2.
                if (et.toString().isEmpty()) {
                    ivDel2.setVisibility( View.GONE );
                }else {
                    ivDel2.setVisibility( View.VISIBLE );

                }

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.v( "mainActivity", "输入文本前的状态" );
            }
        } );
        etPass2.addTextChangedListener( new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //输入的内容变化的监听
                Log.v( "mainActivity", "输入中的状态" );
            }

            @Override
            public void afterTextChanged(Editable et) {
                //输入后的监听
                Log.v( "mainActivity", "输入结束的状态" );
                // Same rule for the confirmation field and ivDel3.
                if (et.toString().isEmpty()) {
                    ivDel3.setVisibility( View.GONE );
                }else {
                    ivDel3.setVisibility( View.VISIBLE );

                }

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.v( "mainActivity", "输入文本前的状态" );
            }
        } );
        tvLogin.setOnClickListener( v -> {
            // The checks run in order and only the first failing one shows its toast; goMain runs
            // only when all four fields are non-empty and both passwords match exactly.
            if (etPhone.getText().toString().isEmpty()) {
                Toast.makeText( this, "请输入手机号", Toast.LENGTH_SHORT ).show();
            } else if (etCode.getText().toString().isEmpty()) {
                Toast.makeText( this, "请输入验证码", Toast.LENGTH_SHORT ).show();
            } else if (etPass1.getText().toString().isEmpty()) {
                Toast.makeText( this, "请输入密码", Toast.LENGTH_SHORT ).show();
            } else if (etPass2.getText().toString().isEmpty()) {
                Toast.makeText( this, "请再次输入密码", Toast.LENGTH_SHORT ).show();
            } else if (!etPass1.getText().toString().equals( etPass2.getText().toString() )) {
                Toast.makeText( this, "两次输入的密码不一致", Toast.LENGTH_SHORT ).show();
            } else {
                goMain();
            }
        } );
    }

    private void goMain() {
        // The endpoint is built on the shared base URL in UrlUtil.Url, and the request carries the
        // stored token headers.
        String url = UrlUtil.Url + "api/center/UserPass";
        OkHttpUtils
                .post()
                .url( url )
                .headers( ShareUtil.getToken( getApplicationContext() ) )
                .addParams( "mobile", etPhone.getText().toString() )
                .addParams( "code", etCode.getText().toString() )
                .addParams( "sr_code", "" + srCode )
                .addParams( "password", etPass1.getText().toString() )
                .build()
                .execute( new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d( "修改密码登录: ", response );
                        try {
                            JSONObject jsonObject = new JSONObject( response );
                            // -10001 is not shown as a toast; the whole response is rebroadcast
                            // with the same "通知" action used for switching the login mode.
                            if (jsonObject.optInt( "code" ) == -10001) {
                                Intent intent = new Intent();
                                intent.putExtra( "key", jsonObject.toString() );
                                intent.setAction( "通知" );
                                sendBroadcast( intent );
                            } else {
                                Toast.makeText( ForgetPasswordActivity.this, jsonObject.optString( "msg" ), Toast.LENGTH_SHORT ).show();
                                // On 200 the message toast has already shown. The activity then
                                // opens the login screen, marks the user as logged out, clears
                                // search history, finishes itself and finally finishes every
                                // activity registered with App.
                                if (jsonObject.optInt( "code" ) == 200) {
                                    startActivity( new Intent( getApplicationContext(), LoginActivity.class ) );
                                    ShareUtil.setIsLogin( getApplicationContext(), false );
                                    ShareUtil.delAllSearchHistory( getApplicationContext() );
                                    finish();
                                    App.delAllActivity();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } );
    }

    private void getCode(String phone) {
        // Posts only the phone number to the send endpoint; an empty etPhone is sent as is,
        // because this path does no validation.
        String url = UrlUtil.Url + "api/login/Send";
        OkHttpUtils
                .post()
                .url( url )
                .headers( ShareUtil.getToken( getApplicationContext() ) )
                .addParams( "mobile", phone )
                .build()
                .execute( new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d( "接口返回的数据3: ", response );
                        try {
                            JSONObject jsonObject = new JSONObject( response );
                            if (jsonObject.optInt( "code" ) == -10001) {
                                Intent intent = new Intent();
                                intent.putExtra( "key", jsonObject.toString() );
                                intent.setAction( "通知" );
                                sendBroadcast( intent );
                            } else if (jsonObject.optInt( "code" ) == 200) {
                                starThread();
                                // optInt yields 0 when "content" is missing or not numeric.
                                srCode = jsonObject.optInt( "content" );
                                Toast.makeText( getApplicationContext(), "发送成功", Toast.LENGTH_SHORT ).show();
                            } else {
                                Toast.makeText( getApplicationContext(), jsonObject.optString( "msg" ), Toast.LENGTH_SHORT ).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } );
    }

    private void starThread() {
        // Counts down on a background thread, touching tvPushCode only through runOnUiThread
        // because views must be changed on the main thread. Starting from 60, the first pass sets
        // 59 and shows "59". After 59 passes code_time reaches 0, so the loop clears its flag,
        // restores the button text and resets code_time to 60, which unlocks the click handler
        // again.
        new Thread( new Runnable() {
            @Override
            public void run() {
                try {
                    while (code_time_style) {
                        code_time--;
                        // Each nonzero value is shown as the button text; the value is read when
                        // the UI runnable runs, not when it is posted.
                        if (code_time != 0) {
                            runOnUiThread( new Runnable() {
                                @Override
                                public void run() {
                                    tvPushCode.setText( "" + code_time );
                                }
                            } );
                        } else {
                            code_time_style = false;
                            runOnUiThread( new Runnable() {
                                @Override
                                public void run() {
                                    tvPushCode.setText( "发送验证码" );
                                }
                            } );
                            //归位
                            code_time = 60;
                        }
                        //系统休眠  让计时器停下自判断一秒
                        Thread.sleep( 999 );

                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } ).start();
    }

    /**
     * Only clears the loop flag; the thread exits after its current sleep, and code_time keeps
     * whatever value it had.
     */
    private void stopThread() {
        code_time_style = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes a back-key event only when its action is ACTION_UP; every other event goes to
        // the default handling.
        if (KeyEvent.KEYCODE_BACK == keyCode && event.getAction() == KeyEvent.ACTION_UP) {

            return true;
        }
        return super.onKeyDown( keyCode, event );
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown loop so the thread no longer posts updates for this activity after
        // it is destroyed.
        stopThread();
    }

    //固定字体缩放比例，不跟随系统字体大小
    @Override
    public Resources getResources() {
        // If the system font scale differs from 1, for example 1.3, it is forced back to 1 and
        // applied with updateConfiguration, so sp-based text keeps the same size; every caller of
        // getResources sees the adjusted configuration.
        Resources res = super.getResources();
        Configuration configuration = res.getConfiguration();
        if (configuration.fontScale != 1) {
            configuration.fontScale = 1;
            res.updateConfiguration(configuration, res.getDisplayMetrics());
        }
        return res;
    }
}
