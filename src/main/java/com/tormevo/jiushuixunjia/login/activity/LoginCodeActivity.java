/*
 * Logs a user in with a mobile number and a verification code. One button requests a code and
 * starts a 60-second cooldown; the other posts the number, the typed code and the server-issued
 * sr_code to the login endpoint. The reply's code, together with the nested auth and cash ints,
 * picks the next step: open MainActivity and finish every registered activity, go to
 * RegisterActivity, start a WeChat payment of auditFee, or only show a message. sr_code starts
 * empty and is filled only by a successful send.
 */
package com.tormevo.jiushuixunjia.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tormevo.jiushuixunjia.App;
import com.tormevo.jiushuixunjia.R;
import com.tormevo.jiushuixunjia.main.activity.MainActivity;
import com.tormevo.jiushuixunjia.util.MyUtil;
import com.tormevo.jiushuixunjia.util.ProgressLoadingDialog;
import com.tormevo.jiushuixunjia.util.ShareUtil;
import com.tormevo.jiushuixunjia.util.TitleUtil;
import com.tormevo.jiushuixunjia.util.ToastUtil;
import com.tormevo.jiushuixunjia.util.UrlUtil;
import com.tormevo.jiushuixunjia.wxapi.WeChatUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

//验证码登录
public class LoginCodeActivity extends AppCompatActivity {
    EditText etName;
    EditText etCode;
    TextView tvPushCode;
    TextView tvLogin;
    private ProgressLoadingDialog progressLoadingDialog;
    /**
     * Set from the content field of a successful send reply and sent back with the login request.
     * It is not saved in instance state, so it is empty again if the activity is recreated.
     */
    private String sr_code = "";
    /**
     * Price sent to the payment endpoint; onCreate overwrites this literal with the value from
     * ShareUtil.getAuditFee.
     */
    private String auditFee = "0.01";
    /**
     * True while the cooldown runs, which blocks new send requests; during that time the send
     * button's text is the remaining seconds.
     */
    private boolean isCounting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleUtil.makeStatusBarTransparent(this);
        // Draws content under the status bar and requests dark status bar icons, to go with the
        // transparent bar set just above.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        );
        // Registered under a fixed key so that App.delAllActivity finishes this screen once login
        // succeeds.
        App.addDestoryActivity(this, "LoginCodeActivity");
        setContentView(R.layout.activity_login_code);
        etName = findViewById(R.id.et_name);
        etCode = findViewById(R.id.et_code);
        tvPushCode = findViewById(R.id.tv_push_code);
        tvLogin = findViewById(R.id.tv_login);
        progressLoadingDialog = new ProgressLoadingDialog(this);
        // Read once here, so a change to the stored fee after this screen opens is not picked up.
        auditFee = ShareUtil.getAuditFee(this);
        initOnClick();
    }

    private void initOnClick() {
        // While counting, the button text holds the remaining seconds, so the toast embeds that
        // number, e.g. 42. Otherwise a code is requested only if MyUtil.judPhone accepts the
        // number.
        tvPushCode.setOnClickListener(view -> {
            if (isCounting) {
                showToast("请等待" + tvPushCode.getText() + "秒后操作");
            } else if (MyUtil.judPhone(this, etName.getText().toString(), etName)) {
                getCode(etName.getText().toString());
            }
        });
        // Login needs a number that passes judPhone and a non-empty code; sr_code itself is not
        // checked and is sent as it stands.
        tvLogin.setOnClickListener(view -> {
            if (!MyUtil.judPhone(this, etName.getText().toString(), etName)) {
                return;
            }
            if (etCode.getText().toString().isEmpty()) {
                showToast("请输入验证码");
                return;
            }
            login();
        });
    }

    /**
     * Posts the mobile number to api/login/Send. On a reply code of 200 it stores content as
     * sr_code and starts the cooldown; otherwise it shows the server's msg.
     */
    private void getCode(String mobile) {
        OkHttpUtils.post().url(UrlUtil.Url + "api/login/Send")
                .addParams("mobile", mobile)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network failure leaves isCounting false, so the user can tap send again at
                // once.
                showToast("请求出错");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optInt gives 0 when code is missing, which falls into the else branch;
                    // optString then gives an empty msg if that is also absent.
                    if (jsonObject.optInt("code") == 200) {
                        sr_code = jsonObject.optString("content");
                        // The cooldown starts only after the server accepts the request, so a
                        // rejected send does not lock the button.
                        startCount();
                        showToast("发送成功");
                    } else {
                        showToast(jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    // An unparseable reply is only logged: no toast is shown and the cooldown does
                    // not start.
                    e.printStackTrace();
                }
            }
        });
    }

    //验证码倒计时
    private void startCount() {
        // Set before the timer starts, so a tap in the first second is already blocked.
        isCounting = true;
        // Runs 60000 ms in total, ticking every 1000 ms.
        new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction: 42700 ms remaining is shown as 42.
                tvPushCode.setText(millisUntilFinished / 1000 + "");
            }

            @Override
            public void onFinish() {
                // Clears the block and restores the button label, so the next tap sends a new
                // request.
                isCounting = false;
                tvPushCode.setText("发送验证码");
            }
        }.start();
    }

    /**
     * Shows the loading dialog, posts mobile, code and sr_code to api/login/MobileLogin, then
     * branches on the reply. The dialog is dismissed on a network error and after every reply,
     * whether or not it parses.
     */
    private void login() {
        progressLoadingDialog.setContent("加载中...");
        progressLoadingDialog.show();
        OkHttpUtils.post().url(UrlUtil.Url + "api/login/MobileLogin")
                .addParams("mobile", etName.getText().toString())
                .addParams("code", etCode.getText().toString())
                .addParams("sr_code", sr_code)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                progressLoadingDialog.dismiss();
                showToast("请求出错");
            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // For 200, the auth and cash ints inside content pick the path; an auth value
                    // outside 0 to 3 only closes the dialog.
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        JSONObject content = jsonObject.getJSONObject("content");
                        int cash = content.optInt("cash");
                        int auth = content.optInt("auth");
                        // auth 0 sends the user to RegisterActivity with their id so they can
                        // register again.
                        if (auth == 0) {
                            showToast("抱歉，审核未通过，请重新注册");
                            Intent intent = new Intent(LoginCodeActivity.this, RegisterActivity.class);
                            intent.putExtra("user_id", content.optInt("id"));
                            startActivity(intent);
                        } else if (auth == 1) {
                            // Example: content {auth:1, cash:0, id:57} posts user_id "57" for
                            // payment, while {auth:1, cash:1} logs in.
                            if (cash == 0) {
                                showToast("请提交审核费，否则无法登陆");
                                goPay("" + content.optInt("id"));
                            } else {
                                // Stores the info flag as true and the whole raw reply string s
                                // before leaving this screen.
                                ShareUtil.setIsHasInfo(getApplicationContext(), true);
                                ShareUtil.setLoginData(getApplicationContext(), s);
                                startActivity(new Intent(LoginCodeActivity.this, MainActivity.class));
                                // Runs after MainActivity is started and also finishes this
                                // activity, which registered itself in onCreate, so back does not
                                // return to the login screens.
                                App.delAllActivity();
                            }
                        } else if (auth == 2) {
                            showToast("资料审核中，请耐心等待");
                        } else if (auth == 3) {
                            showToast("请去提交资料");
                        }
                    } else if (code == 201) {
                        // 201 logs in the same way but stores the info flag as false.
                        ShareUtil.setIsHasInfo(getApplicationContext(), false);
                        ShareUtil.setLoginData(getApplicationContext(), s);
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        App.delAllActivity();
                    } else if (code == 401) {
                        showToast("资料审核中，请耐心等待");
                    } else if (code == 402) {
                        showToast(jsonObject.optString("content") + ", 请重新填写资料");
                    } else if (code == 403) {
                        // getJSONObject throws if content is missing or is not an object; the
                        // catch below logs that and the dialog still closes.
                        JSONObject content = jsonObject.getJSONObject("content");
                        if (content.optInt("auth") == 1 && content.optInt("cash") == 0) {
                            showToast("请提交审核费，否则无法登陆");
                            goPay("" + content.optInt("id"));
                        } else {
                            showToast(jsonObject.optString("msg"));
                            Intent intent = new Intent(LoginCodeActivity.this, RegisterActivity.class);
                            intent.putExtra("isTips", true);
                            intent.putExtra("user_id", content.optInt("id"));
                            startActivity(intent);
                        }
                    } else {
                        showToast(jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after every branch and after a caught parse failure alike.
                progressLoadingDialog.dismiss();
            }
        });
    }

    private void showToast(String s) {
        ToastUtil.showShortToast(LoginCodeActivity.this, s);
    }

    /**
     * Asks the server to create a WeChat payment for user_id at auditFee, with type "0". It then
     * passes the reply's partnerid, prepayid, noncestr, timestamp and sign to
     * WeChatUtil.WeChatPay.
     */
    private void goPay(String user_id) {
        OkHttpUtils.post().url(UrlUtil.Url + "api/pay/WxPay")
                .addParams("user_id", user_id)
                .addParams("price", auditFee)
                .addParams("type", "0")
                .build().execute(new StringCallback() {
            // A network error here shows no toast and changes no state.
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optString turns content into text whether it arrives as a JSON string or as
                    // an object, and that text is parsed again. A missing content becomes an empty
                    // string, which throws a JSONException that is only logged.
                    JSONObject jsonObject1 = new JSONObject(jsonObject.optString("content"));
                    WeChatUtil.WeChatPay(getApplicationContext(), jsonObject1.optString("partnerid"),
                            jsonObject1.optString("prepayid"), jsonObject1.optString("noncestr"),
                            jsonObject1.optString("timestamp"), jsonObject1.optString("sign"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
