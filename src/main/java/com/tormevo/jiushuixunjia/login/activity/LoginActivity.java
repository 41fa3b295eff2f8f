/*
 * Runs password login, including the first-launch agreement popup, the SMS-code countdown,
 * agreement pages and the audit-fee payment. onCreate builds the popup in initShow before
 * initView, because initView may show it. Click handlers in initOnClick check the agreement
 * checkbox and the inputs, then post to the server. Each response code leads to MainActivity,
 * RegisterActivity, a toast or a WeChat payment request. A background countdown thread shares
 * code_time and code_time_style with the send-code button.
 */
package com.tormevo.jiushuixunjia.login.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.tormevo.jiushuixunjia.App;
import com.tormevo.jiushuixunjia.R;
import com.tormevo.jiushuixunjia.main.activity.MainActivity;
import com.tormevo.jiushuixunjia.main.activity.RichTextActivity;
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
import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.TlsVersion;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    EditText etName;
    EditText etCode;
    TextView tvPushCode;
    TextView tvLogin;
    TextView tvRegister;
    ImageView ivSeleter;
    TextView ivAgreement1;
    /**
     * These two views are not in the ViewBinder, so onCreate looks them up by hand after
     * ButterKnife.bind.
     */
    private TextView ivAgreement2;
    TextView tv_code_login;
    private TextView ivAgreement3;
    TextView ed_password;
    LinearLayout ll_login;
    /**
     * Root view of the agreement popup; the popup's own buttons are found inside it in
     * initOnClick.
     */
    private View inflate;
    private ProgressLoadingDialog progressLoadingDialog;
    private AlertDialog alertDialog;
    private ImageView iv_is_agreement;
    /**
     * Tick state of the checkbox inside the popup, persisted by ShareUtil.setIsAgreement whenever
     * it toggles.
     */
    private boolean islookXY = false;
    /**
     * A stored value of 0 means the popup has never been confirmed, so initView shows it; the
     * confirm button stores 1.
     */
    private int homePopupCount;
    /**
     * Tick state of the agreement checkbox on the login page itself; login is refused while it is
     * false.
     */
    private boolean loginlookXY = false;
    /**
     * Seconds left before another code may be sent. 60 means idle, because the send button only
     * fires when the value is exactly 60.
     */
    int code_time = 60;
    /**
     * Keeps the countdown loop running; the send button sets it true before requesting a code, and
     * the loop clears it at zero.
     */
    boolean code_time_style = true;
    /**
     * Price sent with the payment request; it starts at "0.01" and initView replaces it with the
     * stored value.
     */
    private String auditFee = "0.01";
    /**
     * Server user id as text, set from the login response and passed to goPay.
     */
    private String user_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleUtil.makeStatusBarTransparent(this);
        // Lays content under a transparent status bar with dark status-bar icons.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        );
        App.addDestoryActivity(this, "LoginActivity");
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        ivAgreement2 = findViewById(R.id.iv_agreement2);
        ivAgreement3 = findViewById(R.id.iv_agreement3);
        // Order matters: initShow creates alertDialog, and initView may call show on it.
        initShow();
        initView();
        initOnClick();
    }

    /**
     * Loads the stored agreement flags and fee, syncs the checkbox icon with the stored tick, and
     * opens the popup on first launch.
     */
    private void initView() {
        homePopupCount = ShareUtil.getIsAgreementOne(LoginActivity.this);
        islookXY = ShareUtil.getIsAgreement(LoginActivity.this);
        loginlookXY = ShareUtil.getLoginAgreement(LoginActivity.this);
        auditFee = ShareUtil.getAuditFee(LoginActivity.this);
        if (loginlookXY) {
            ivSeleter.setImageResource(R.mipmap.icon_login_seleter);
        } else {
            ivSeleter.setImageResource(R.mipmap.icon_login_noseleter);
        }
        if (homePopupCount == 0) {
            alertDialog.show();
        }
    }

    /**
     * Builds the popup text with two tappable, coloured, non-underlined links, and creates the
     * non-cancelable dialog around the inflated layout.
     */
    public void initShow() {
        progressLoadingDialog = new ProgressLoadingDialog(this);
        SpannableString spannableString = new SpannableString("我已阅读并同意《用户协议》及《隐私协议》。");
        // In the 21-character sentence, indices 7 to 12 are the first bracketed title (end 13 is
        // exclusive), and 14 up to length-1 = 20 covers the second, leaving the final full stop
        // uncoloured.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#4559B5")), 7, 13, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#4559B5")), 14, spannableString.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Taps on the first span open agreement type 1, the user agreement; the second span opens
        // type 2. updateDrawState removes the underline.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                getAgreement(1);
            }
        }, 7, 13, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                getAgreement(2);
            }
        }, 14, spannableString.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        inflate = LayoutInflater.from(this).inflate(R.layout.popup_agreement, null, false);
        iv_is_agreement = inflate.findViewById(R.id.iv_agreement);
        TextView text = inflate.findViewById(R.id.text);
        // Without LinkMovementMethod the ClickableSpans would draw but not receive taps; the
        // highlight colour tints a link while it is pressed.
        text.setMovementMethod(LinkMovementMethod.getInstance());
        text.setHighlightColor(Color.parseColor("#36969696"));
        text.setText(spannableString);
        // setCancelable(false) stops Back or an outside tap from closing the popup, so only its
        // confirm and exit buttons dismiss it.
        alertDialog = new AlertDialog.Builder(this).setCancelable(false).setView(inflate).create();
    }

    private void initOnClick() {
        tvPushCode.setOnClickListener(view -> {
            // A value below 60 means a countdown is running, so the toast shows the seconds left;
            // for example, 42 gives a wait message with 42.
            if (code_time==60){
                code_time_style=true;
                getCode(etName.getText().toString());
            }else {
                Toast.makeText(this, "请等待"+code_time+"秒后操作", Toast.LENGTH_SHORT).show();
            }
        });
        // Code login opens a separate screen with request code 123; registration below uses
        // request code 1.
        tv_code_login.setOnClickListener(view -> startActivityForResult(new Intent(LoginActivity.this, LoginCodeActivity.class), 123));
        tvLogin.setOnClickListener(view -> {
            String name = etName.getText().toString();
            String password = ed_password.getText().toString();
            // Checks run in order: agreement ticked, phone non-empty, MyUtil.judPhone accepting
            // the number, password non-empty; the first failure shows its toast and stops.
            if (loginlookXY) {
                if (name.isEmpty()) {
                    ToastUtil.showShortToast(this, "请补全手机号");
                    return;
                }
                if (!MyUtil.judPhone(LoginActivity.this, name, etName)) {
                    return;
                }
                if (password.isEmpty()) {
                    ToastUtil.showShortToast(this, "请输入密码");
                    return;
                }
                login();

            }else {
                ToastUtil.showShortToast(this, "请勾选用户协议");
            }
        });
        // Each tap flips the tick, swaps the icon and saves the new state, so it survives the next
        // launch.
        ivSeleter.setOnClickListener(view -> {
            loginlookXY = !loginlookXY;
            if (loginlookXY) {
                ivSeleter.setImageResource(R.mipmap.icon_login_seleter);
            } else {
                ivSeleter.setImageResource(R.mipmap.icon_login_noseleter);
            }
            ShareUtil.setLoginAgreement(this, loginlookXY);
        });
        tvRegister.setOnClickListener(view ->

                startActivityForResult(new Intent(LoginActivity.this, RegisterActivity.class), 1));
        ivAgreement2.setOnClickListener(v -> {
            getAgreement(1);
        });
        ivAgreement3.setOnClickListener(v -> {
            getAgreement(2);
        });
        // Confirm is refused until the popup checkbox is ticked. It then records the popup as seen
        // with 1, sets the sold flag and closes the dialog.
        inflate.findViewById(R.id.tv_affirm).setOnClickListener(v -> {
            if (!islookXY) {
                ToastUtil.showShortToast(this, "请阅读并同意协议");
                return;
            }
            ShareUtil.setIsAgreementOne(this, 1);
            ShareUtil.setSold(this, true);
            alertDialog.dismiss();
        });
        // Leaving the popup ends the whole process, so the app cannot be used without confirming.
        inflate.findViewById(R.id.appOut).setOnClickListener(v -> {
            alertDialog.dismiss();
            System.exit(0);
        });
        // Toggles the popup checkbox and persists it; the confirm button reads islookXY.
        inflate.findViewById(R.id.iv_agreement).setOnClickListener(v -> {
            islookXY = !islookXY;
            if (islookXY) {
                iv_is_agreement.setImageResource(R.mipmap.icon_login_seleter);
            } else {
                iv_is_agreement.setImageResource(R.mipmap.icon_login_noseleter);
            }
            ShareUtil.setIsAgreement(this, islookXY);
        });
    }

    /**
     * Type 1 requests the user_agreement field and any other value requests privacy_agreement. On
     * code 200, RichTextActivity opens with the same type and the HTML taken from content. Network
     * errors and other codes do nothing.
     */
    private void getAgreement(final int type) {
        if (type == 1) {
            OkHttpUtils.post().url(UrlUtil.Url + "api/login/Set")
                    .addParams("field", "user_agreement")
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.optInt("code") == 200) {
                            JSONObject jsonObject1 = jsonObject.optJSONObject("content");
                            Intent intent = new Intent(LoginActivity.this, RichTextActivity.class);
                            intent.putExtra("type", 1);
                            intent.putExtra("html", jsonObject1.optString("user_agreement"));
                            startActivity(intent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            OkHttpUtils.post().url(UrlUtil.Url + "api/login/Set")
                    .addParams("field", "privacy_agreement")
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.optInt("code") == 200) {
                            JSONObject jsonObject1 = jsonObject.optJSONObject("content");
                            Intent intent = new Intent(LoginActivity.this, RichTextActivity.class);
                            intent.putExtra("type", 2);
                            intent.putExtra("html", jsonObject1.optString("privacy_agreement"));
                            startActivity(intent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Shows the loading dialog, posts mobile and password, and routes on the response. The dialog
     * is dismissed in onError, and in onResponse after the try block, so JSON failures close it
     * too.
     */
    private void login() {
        progressLoadingDialog.setContent("加载中...");
        progressLoadingDialog.show();
        OkHttpUtils.post().url(UrlUtil.Url + "api/login/PassWordLogin")
                .addParams("mobile", etName.getText().toString())
                .addParams("password", ed_password.getText().toString())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                progressLoadingDialog.dismiss();
                Log.d("login: ", "错误：" + e.getMessage());
                showToast("请求出错");
            }

            @Override
            public void onResponse(String s, int i) {
                Log.d("login:", s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    // On code 200, auth decides the route: 0 reopens registration with the id, 1
                    // depends on cash, 2 and 3 only show a toast, and any other auth value does
                    // nothing.
                    if (code == 200) {
                        // optInt yields 0 when id is absent, so for example an id of 42 becomes
                        // "42" and a missing id becomes "0".
                        user_id = "" + jsonObject.optJSONObject("content").optInt("id");
                        int cash = jsonObject.getJSONObject("content").optInt("cash");
                        int auth = jsonObject.getJSONObject("content").optInt("auth");
                        if (auth == 0) {
                            showToast("抱歉，审核未通过，请重新注册");
                            Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                            intent.putExtra("user_id", jsonObject.getJSONObject("content").optInt("id"));
                            startActivityForResult(intent, 1);
                        } else if (auth == 1) {
                            // auth 1 with cash 0 means the fee is unpaid, so payment starts
                            // instead of login. Any other cash value saves the raw response as
                            // login data and opens MainActivity.
                            if (cash == 0) {
                                showToast("请提交审核费，否则无法登陆");
                                goPay(user_id);
                            } else {
                                ShareUtil.setIsHasInfo(LoginActivity.this, true);
                                ShareUtil.setLoginData(LoginActivity.this, s);
                                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        } else if (auth == 2) {
                            showToast("资料审核中，请耐心等待");
                        } else if (auth == 3) {
                            showToast("请去提交资料");
                        }
                    } else if (code == 201) {
                        ShareUtil.setIsHasInfo(getApplicationContext(), false);
                        ShareUtil.setLoginData(getApplicationContext(), s);
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    } else if (code == 403) {
                        user_id = "" + jsonObject.optJSONObject("content").optInt("id");
                        int cash = jsonObject.getJSONObject("content").optInt("cash");
                        int auth = jsonObject.getJSONObject("content").optInt("auth");
                        if ((auth == 1) && (cash == 0)) {
                            showToast("请提交审核费，否则无法登陆");
                            goPay(user_id);
                        } else {
                            showToast(msg);
                            Intent intent = new Intent(getApplicationContext(), RegisterActivity.class);
                            intent.putExtra("isTips", true);
                            intent.putExtra("user_id", jsonObject.getJSONObject("content").optInt("id"));
                            startActivityForResult(intent, 1);
                        }
                    } else {
                        showToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                progressLoadingDialog.dismiss();
            }
        });
    }

    private static ConnectionSpec getConnectionSpec() {
        return new ConnectionSpec
                .Builder(ConnectionSpec.MODERN_TLS)
                .tlsVersions(
                        TlsVersion.TLS_1_0
                ).cipherSuites(
                        CipherSuite.TLS_RSA_WITH_AES_128_CBC_SHA256,
                        CipherSuite.TLS_RSA_WITH_AES_128_CBC_SHA,
                        CipherSuite.TLS_RSA_WITH_AES_256_CBC_SHA256,
                        CipherSuite.TLS_RSA_WITH_AES_256_CBC_SHA,
                        CipherSuite.TLS_RSA_WITH_3DES_EDE_CBC_SHA
                )
                .build();
    }

    /**
     * Shows a short toast for server messages and login results.
     */
    private void showToast(String s) {
        ToastUtil.showShortToast(LoginActivity.this, s);
    }

    /**
     * Requests an SMS code for the given number; only code 200 starts the countdown, and other
     * codes show the server message.
     */
    private void getCode(String s) {
        OkHttpUtils.post().url(UrlUtil.Url + "api/login/Send")
                .addParams("mobile", s)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("login: ", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optInt("code") == 200) {
                        starThread();

                        showToast("发送成功");
                    } else {
                        showToast(jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Runs the countdown on a new thread so the UI thread never sleeps; each label change is
     * posted with runOnUiThread because views may only be touched there.
     */
    private void starThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Each pass takes one second off, so the label reads 59 on the first tick and
                    // reaches 1 before the zero branch runs.
                    while (code_time_style) {
                        code_time--;
                        if (code_time != 0){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tvPushCode.setText(code_time + "");
                                }
                            });
                        } else {
                            code_time_style = false;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tvPushCode.setText("发送验证码");
                                }
                            });
                            code_time = 60;
                        }
                        // Sleeping about one second per pass makes a 60-second countdown.
                        Thread.sleep(999);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
    /**
     * Posts the user id, the stored fee and type "0" to the WeChat pay endpoint. The reply's
     * content field is parsed as its own JSON object, and its partnerid, prepayid, noncestr,
     * timestamp and sign are passed in that order to WeChatUtil.WeChatPay. Network errors are
     * ignored.
     */
    private void goPay(String user_id) {
        OkHttpUtils.post().url(UrlUtil.Url + "api/pay/WxPay")
                .addParams("user_id", user_id)
                .addParams("price", auditFee)
                .addParams("type", "0")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("去支付: ", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // content is read as text and parsed again, so a missing or non-JSON content
                    // ends in the catch and no payment starts.
                    JSONObject jsonObject1 = new JSONObject(jsonObject.optString("content"));
                    Log.d("wx_partnerid: ", jsonObject1.optString("partnerid"));
                    Log.d("wx_prepayid: ", jsonObject1.optString("prepayid"));
                    Log.d("wx_noncestr: ", jsonObject1.optString("noncestr"));
                    Log.d("wx_timestamp: ", jsonObject1.optString("timestamp"));
                    Log.d("wx_sign: ", jsonObject1.optString("sign"));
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
