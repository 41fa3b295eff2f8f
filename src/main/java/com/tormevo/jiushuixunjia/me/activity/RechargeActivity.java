/*
 * Shows the user's score and a choice of recharge amounts, and starts a WeChat payment for the
 * chosen amount. onCreate binds the views and then fires the score, exchange-rate and price
 * requests. Their callbacks fill the text views and moneyList, which the radio listener and the
 * confirm button read through rechargeMoney. Tapping confirm sends the payment request and starts
 * a task that fetches the score again every second while run is true. Responses with code -10001
 * are rebroadcast under the action that initManager listens for, and the receiver shows a toast
 * when a message carries the pay code.
 */
package com.tormevo.jiushuixunjia.me.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.tormevo.jiushuixunjia.App;
import com.tormevo.jiushuixunjia.R;
import com.tormevo.jiushuixunjia.util.ShareUtil;
import com.tormevo.jiushuixunjia.util.TitleUtil;
import com.tormevo.jiushuixunjia.util.ToastUtil;
import com.tormevo.jiushuixunjia.util.UrlUtil;
import com.tormevo.jiushuixunjia.util.upDataUI.MsgCode;
import com.tormevo.jiushuixunjia.util.upDataUI.MyUIReceiver;
import com.tormevo.jiushuixunjia.wxapi.WeChatUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RechargeActivity extends AppCompatActivity {

    /**
     * These fields have package access so the generated binder can assign them. They are null
     * until ButterKnife.bind runs in onCreate.
     */
    ImageView iv_back;
    TextView tv_show_score;
    TextView tv_integral_rule;
    RadioGroup rg;
    RadioButton rb_recharge_one;
    RadioButton rb_recharge_two;
    RadioButton rb_recharge_three;
    RadioButton rb_recharge_four;
    TextView tv_confirm_recharge;
    TextView tv_change;

    /**
     * Taken from the launching intent's "user_id" extra and sent with the score and payment
     * requests.
     */
    private String user_id;
    /**
     * Amount passed to goPay. It stays empty until the price list arrives with at least one
     * enabled price, and after that it follows the checked radio button.
     */
    private String rechargeMoney = "";
    /**
     * Holds the enabled prices in server order. Index i backs radio button i+1, so the radio
     * listener's get calls rely on this same order.
     */
    private List<String> moneyList = new ArrayList<>();
    private MyUIReceiver myUiReceiver;
    /**
     * Gates the polling task: once run is false, the next run of task stops rescheduling itself.
     */
    private boolean run = false;

    /**
     * The no-argument Handler uses the looper of the thread that creates the activity, so task
     * runs on the main thread and can update views.
     */
    private final Handler handler = new Handler();
    /**
     * Fetches the score again and posts itself for another run 1000 ms later, for as long as run
     * is true. The confirm button starts it.
     */
    private final Runnable task = new Runnable() {
        public void run() {
            if (run) {
                upDateScore();
                handler.postDelayed(this, 1000L);//延时1000ms之后再次发送runTask命令
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleUtil.makeStatusBarTransparent(this);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        App.addDestoryActivity(this, "RechargeActivity");
        setContentView(R.layout.activity_recharge);
        // Must come after setContentView so the binder can find the views; everything below uses
        // the bound fields.
        ButterKnife.bind(this);
        user_id = getIntent().getStringExtra("user_id");
        // These three network calls are asynchronous. Their callbacks can arrive in any order,
        // including after initClick has attached the listeners.
        upDateScore();
        initExChangeScore();
        initData();
        initClick();
        initManager();

    }

    /**
     * Posts user_id with the stored token header. On code 200 it writes content.score into
     * tv_show_score; errors and other codes leave the shown score as it was.
     */
    private void upDateScore() {
        OkHttpUtils
                .post()
                .url(UrlUtil.Url + "api/center/UserInfo")
                .headers(ShareUtil.getToken(this))
                .addParams("user_id", user_id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {

                    }

                    @Override
                    public void onResponse(String s, int i) {
                        try {
                            final JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.optInt("code") == 200) {
                                String score = jsonObject.optJSONObject("content").optString("score");
                                tv_show_score.setText(score);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }


    /**
     * Sends two independent requests: one for the points-per-yuan exchange rate shown in
     * tv_change, and one for the recharge price list that labels the radio buttons.
     */
    private void initExChangeScore() {
        OkHttpUtils
                .post()
                .url(UrlUtil.Url + "api/login/Set")
                .headers(ShareUtil.getToken(getApplicationContext()))
                .addParams("field", "exchange_score")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {

                    }

                    @Override
                    public void onResponse(String s, int i) {
                        try {
                            final JSONObject jsonObject = new JSONObject(s);
                            // A -10001 response is forwarded whole as the "key" extra of a
                            // broadcast on the action registered in initManager, and the UI is
                            // left unchanged.
                            if (jsonObject.optInt("code") == -10001) {
                                Intent intent = new Intent();
                                intent.putExtra("key", jsonObject.toString());
                                intent.setAction("通知");
                                sendBroadcast(intent);
                                return;
                            }
                            if (jsonObject.optInt("code") == 200) {
                                String exchange_score = jsonObject.optJSONObject("content").optString("exchange_score");
                                // For example, an exchange_score of "10" produces the text
                                // "1元=10积分".
                                tv_change.setText("1元=" + exchange_score + "积分");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
        OkHttpUtils
                .post()
                .url(UrlUtil.Url + "api/center/Money")
                .headers(ShareUtil.getToken(getApplicationContext()))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {

                    }

                    @Override
                    public void onResponse(String s, int i) {
                        try {
                            final JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.optInt("code") == -10001) {
                                Intent intent = new Intent();
                                intent.putExtra("key", jsonObject.toString());
                                intent.setAction("通知");
                                sendBroadcast(intent);
                                return;
                            }
                            if (jsonObject.optInt("code") == 200) {
                                // getJSONArray throws if content is missing or is not an array.
                                // The catch below only prints the trace, so the buttons keep their
                                // layout text.
                                final JSONArray jsonArray = jsonObject.getJSONArray("content");
                                if (jsonArray.length() > 0) {
                                    for (int j = 0; j < jsonArray.length(); j++) {
                                        JSONObject jsonObject1 = jsonArray.optJSONObject(j);
                                        // Only entries with status 1 are kept. For example, prices
                                        // 10 (status 1), 20 (status 0) and 50 (status 1) give
                                        // moneyList [10, 50].
                                        if (jsonObject1.optInt("status") == 1) {
                                            String price = jsonObject1.optString("price");
                                            moneyList.add(price);
                                        }
                                    }
                                    // Only enabled prices are shown, one per button
                                    if (moneyList.size() >= 4) {
                                        rb_recharge_one.setText("充" + moneyList.get(0));
                                        rb_recharge_two.setText("充" + moneyList.get(1));
                                        rb_recharge_three.setText("充" + moneyList.get(2));
                                        rb_recharge_four.setText("充" + moneyList.get(3));
                                    } else if (moneyList.size() == 3) {
                                        rb_recharge_one.setText("充" + moneyList.get(0));
                                        rb_recharge_two.setText("充" + moneyList.get(1));
                                        rb_recharge_three.setText("充" + moneyList.get(2));
                                        rb_recharge_four.setVisibility(View.GONE);
                                    } else if (moneyList.size() == 2) {
                                        rb_recharge_one.setText("充" + moneyList.get(0));
                                        rb_recharge_two.setText("充" + moneyList.get(1));
                                        rb_recharge_three.setVisibility(View.GONE);
                                        rb_recharge_four.setVisibility(View.GONE);
                                    } else if (moneyList.size() == 1) {
                                        rb_recharge_one.setText("充" + moneyList.get(0));
                                        rb_recharge_two.setVisibility(View.GONE);
                                        rb_recharge_three.setVisibility(View.GONE);
                                        rb_recharge_four.setVisibility(View.GONE);
                                    }
                                    // The first price becomes the default amount, matching button
                                    // one. If there are no enabled prices, or the array is empty,
                                    // the whole group is hidden.
                                    if (!moneyList.isEmpty()) {
                                        rechargeMoney = moneyList.get(0);
                                    } else {
                                        rg.setVisibility(View.GONE);
                                    }
                                } else {
                                    rg.setVisibility(View.GONE);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void initData() {


    }

    private void initClick() {

        iv_back.setOnClickListener(view -> finish());

        // Maps the checked button to its index in moneyList, from button one at 0 to button four
        // at 3. The setChecked calls leave only the chosen button checked.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @SuppressLint("NonConstantResourceId")
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // The id is read from the group. When the check is cleared this is -1, no case
                // matches, and rechargeMoney keeps its last value.
                switch (radioGroup.getCheckedRadioButtonId()) {
                    case R.id.rb_recharge_one:
                        rechargeMoney = moneyList.get(0);
                        rb_recharge_one.setChecked(true);
                        rb_recharge_two.setChecked(false);
                        rb_recharge_three.setChecked(false);
                        rb_recharge_four.setChecked(false);
                        break;
                    case R.id.rb_recharge_two:
                        rechargeMoney = moneyList.get(1);
                        rb_recharge_one.setChecked(false);
                        rb_recharge_two.setChecked(true);
                        rb_recharge_three.setChecked(false);
                        rb_recharge_four.setChecked(false);
                        break;
                    case R.id.rb_recharge_three:
                        rechargeMoney = moneyList.get(2);
                        rb_recharge_one.setChecked(false);
                        rb_recharge_two.setChecked(false);
                        rb_recharge_three.setChecked(true);
                        rb_recharge_four.setChecked(false);
                        break;
                    case R.id.rb_recharge_four:
                        rechargeMoney = moneyList.get(3);
                        rb_recharge_one.setChecked(false);
                        rb_recharge_two.setChecked(false);
                        rb_recharge_three.setChecked(false);
                        rb_recharge_four.setChecked(true);
                        break;
                }
            }
        });

        tv_integral_rule.setOnClickListener(view -> {
            startActivity(new Intent(this, IntegralRuleActivity.class));
        });

        // run is set before the post so that the first run of task keeps the loop going. Payment
        // is requested right away, with whatever rechargeMoney holds at the moment of the tap.
        tv_confirm_recharge.setOnClickListener(view -> {
            run = true;
            handler.postDelayed(task, 1000L);//延时1000ms之后发送runTask命令
            goPay(rechargeMoney);
        });

    }

    /**
     * Asks the server for a WeChat prepay order for user_id and the price, with type "1". It
     * passes the returned partnerid, prepayid, noncestr, timestamp and sign to
     * WeChatUtil.WeChatPay, which opens the payment.
     */
    private void goPay(String rechargeMoney) {
        OkHttpUtils
                .post()
                .url(UrlUtil.Url + "api/pay/WxPay")
                .addParams("user_id", user_id)
                .addParams("price", rechargeMoney)
                .addParams("type", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {

                    }

                    @Override
                    public void onResponse(String s, int i) {
                        Log.d("去支付: ",s);
                        try {
                            final JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.optInt("code") == -10001) {
                                Intent intent = new Intent();
                                intent.putExtra("key", jsonObject.toString());
                                intent.setAction("通知");
                                sendBroadcast(intent);
                                return;
                            }
                            // optString returns the text of content whether it is a nested object
                            // or a JSON-encoded string, and new JSONObject parses either form. A
                            // missing content gives "", which throws a JSONException that is
                            // caught below.
                            JSONObject object = new JSONObject(jsonObject.optString("content"));
                            Log.d("wx_partnerid: ", object.optString("partnerid"));
                            Log.d("wx_prepayid: ", object.optString("prepayid"));
                            Log.d("wx_noncestr: ", object.optString("noncestr"));
                            Log.d("wx_timestamp: ", object.optString("timestamp"));
                            Log.d("wx_sign: ", object.optString("sign"));

                            WeChatUtil.WeChatPay(getApplicationContext(), object.optString("partnerid"), object.optString("prepayid"), object.optString("noncestr"), object.optString("timestamp"), object.optString("sign"));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Registers a MyUIReceiver for the same action the -10001 branches broadcast on. Its listener
     * parses each message as JSON and shows a toast only when the code equals MsgCode.PAY.
     */
    private void initManager() {
        myUiReceiver = new MyUIReceiver();
        IntentFilter intentf = new IntentFilter();
        intentf.addAction("通知");
        registerReceiver(myUiReceiver, intentf);
        myUiReceiver.SetOnUpdateUIListenner(msg -> {
            Log.d("UpdateUI: ", msg);
            try {
                final JSONObject jsonObject = new JSONObject(msg);
                if (jsonObject.optInt("code") == MsgCode.PAY) {
                    ToastUtil.showShortToast(RechargeActivity.this, "支付成功");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }
}
