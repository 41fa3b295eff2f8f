/*
 * Screen with a form that adds a no-review entry for the user passed in the Intent. The form has a
 * short company name, a mobile number and a points amount. On confirm the three trimmed inputs are
 * checked, posted to the AdminUserAdd endpoint with the auth token headers, and the reply code
 * picks a toast before the screen closes. The isClick flag blocks a second submit while a request
 * is pending. Replies with code -10001 are not handled here and are re-broadcast with action "通知".
 */
package com.tormevo.jiushuixunjia.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.tormevo.jiushuixunjia.App;
import com.tormevo.jiushuixunjia.R;
import com.tormevo.jiushuixunjia.util.PhoneFormatCheckUtils;
import com.tormevo.jiushuixunjia.util.ShareUtil;
import com.tormevo.jiushuixunjia.util.TitleUtil;
import com.tormevo.jiushuixunjia.util.ToastUtil;
import com.tormevo.jiushuixunjia.util.UrlUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class AvoidAuditActivity extends AppCompatActivity {

    /**
     * Package-private rather than private because the generated ViewBinder in this package assigns
     * these fields directly.
     */
    ImageView iv_back;
    EditText edit_abbreviation;
    EditText edit_mobile;
    EditText edit_give_integral;
    TextView tv_affirm_add;

    /**
     * Read from the launching Intent's "user_id" extra, and null if the caller did not put one.
     */
    private String user_id;
    /**
     * True while no request is pending. It becomes false just before the post and true again on a
     * network error, on a parsed reply other than -10001, or on a JSON error. On the -10001 path
     * it stays false.
     */
    private boolean isClick=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleUtil.makeStatusBarTransparent(this);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        App.addDestoryActivity(this, "AvoidAuditActivity");
        setContentView(R.layout.activity_avoid_audit);
        // Must follow setContentView, since binding searches the inflated layout, and must come
        // before initClick, which sets listeners on the bound fields.
        ButterKnife.bind(this);
        initData();
        initClick();
    }

    private void initData() {
        user_id=getIntent().getStringExtra("user_id");
    }

    private void initClick(){
        iv_back.setOnClickListener(v -> AvoidAuditActivity.this.finish());
        tv_affirm_add.setOnClickListener(v -> {
            // A tap while a request is pending only shows a wait toast and sends nothing.
            if (isClick){
                addAvoidAudit();
            }else {
                ToastUtil.showShortToast(this, "请等待");
            }

        });
    }

    /**
     * Each input is checked in a fixed order: name, mobile, points, then phone format. It stops at
     * the first failure with a single toast, so an empty name with a bad number reports only the
     * name.
     */
    private void addAvoidAudit(){
        String abbreviation=edit_abbreviation.getText().toString().trim();
        String mobile=edit_mobile.getText().toString().trim();
        String giveIntegral=edit_give_integral.getText().toString().trim();
        if (TextUtils.isEmpty(abbreviation)){
            ToastUtil.showShortToast(this,"公司简称不能为空");
            return;
        }
        if (TextUtils.isEmpty(mobile)){
            ToastUtil.showShortToast(this,"手机号码不能为空");
            return;
        }
        if (TextUtils.isEmpty(giveIntegral)){
            ToastUtil.showShortToast(this,"赠送积分不能为空");
            return;
        }
        // The format check runs after the empty checks, so a blank number gets the "cannot be
        // empty" message rather than the format one.
        if (!PhoneFormatCheckUtils.isPhoneLegal(mobile)){
            ToastUtil.showShortToast(this,"请输入正确的手机号");
            return;
        }
        // Cleared only after every check passes, so a rejected form can be corrected and sent
        // again at once.
        isClick=false;
        // The points text goes out unparsed under "score", and nothing here checks that it is
        // numeric.
        OkHttpUtils.post()
                .url(UrlUtil.Url + "api/center/AdminUserAdd")
                .headers(ShareUtil.getToken(getApplicationContext()))
                .addParams("user_id", user_id)
                .addParams("abbreviation",abbreviation)
                .addParams("mobile",mobile)
                .addParams("score",giveIntegral)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request shows no toast and keeps the screen open. It only
                        // re-enables the button.
                        Log.e("饕餮","onError: "+e.getMessage());
                        isClick=true;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // optInt gives 0 when "code" is missing, so such a reply goes to the
                            // else branch. There getInt throws JSONException and the catch
                            // re-enables the button.
                            if (jsonObject.optInt("code") == -10001) {
                                Intent intent = new Intent();
                                intent.putExtra("key", jsonObject.toString());
                                intent.setAction("通知");
                                sendBroadcast(intent);
                            } else {
                                Log.d("avoid","免审核："+response);
                                // 200 means success, 400 means the user is already exempt, and any
                                // other code means failure. All three show a toast and then close
                                // the screen.
                                if (jsonObject.getInt("code")==200){
                                    ToastUtil.showShortToast(AvoidAuditActivity.this,"免审核成功");
                                }else if (jsonObject.getInt("code")==400){
                                    ToastUtil.showShortToast(AvoidAuditActivity.this,"已经免审核了");
                                }else {
                                    ToastUtil.showShortToast(AvoidAuditActivity.this,"免审核失败");
                                }
                                isClick=true;
                                finish();
                            }
                        }catch (JSONException e){
                            // Bad JSON leaves the screen open and usable again, with no toast.
                            isClick=true;
                        }
                    }
                });
    }
}
