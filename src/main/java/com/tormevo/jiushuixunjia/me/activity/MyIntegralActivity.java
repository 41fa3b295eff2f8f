/*
 * Shows the user's points balance and a paged history of point records, with links to the points
 * rules page and the recharge screen. The balance comes from upDateScore and the history from
 * getData, which uses the shared page field: onResume reloads from page 1 and the load-more
 * listener appends later pages. After the recharge screen is opened, a Handler-posted Runnable
 * refreshes the balance once a second while the run flag is true, and onDestroy clears the flag
 * and removes the pending post to stop it.
 */
package com.tormevo.jiushuixunjia.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.tormevo.jiushuixunjia.App;
import com.tormevo.jiushuixunjia.R;
import com.tormevo.jiushuixunjia.main.activity.RichTextActivity;
import com.tormevo.jiushuixunjia.me.adapter.MyIntegralAdapter;
import com.tormevo.jiushuixunjia.me.bean.MyIntegralBean;
import com.tormevo.jiushuixunjia.util.ShareUtil;
import com.tormevo.jiushuixunjia.util.TitleUtil;
import com.tormevo.jiushuixunjia.util.UrlUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyIntegralActivity extends AppCompatActivity {
    /**
     * Package-private so MyIntegralActivity$$ViewBinder can fill them in ButterKnife.bind and null
     * them in unbind.
     */
    ImageView iv_back;
    TextView tv_integral_rule;
    TextView tv_show_score;
    TextView tv_recharge;
    RecyclerView rv;
    /**
     * Created when the activity is constructed, so it already exists when initView attaches it and
     * when load-more callbacks use it.
     */
    private MyIntegralAdapter myIntegralAdapter = new MyIntegralAdapter(new ArrayList<>());
    private String user_id;
    private int page = 1;
    /**
     * Last balance string read from UserInfo and handed to the recharge screen; null until the
     * first successful reply.
     */
    private String score;
    /**
     * Gates the polling loop: set by the recharge click, cleared in onDestroy.
     */
    private boolean run = false;
    /**
     * The no-argument Handler takes the looper of the thread that constructs the activity, the
     * main thread, so task runs there.
     */
    private final Handler handler = new Handler();
    //充值后每秒刷新一次积分
    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            // The flag is checked on every tick, so clearing it ends the chain even when a post is
            // already queued; otherwise the task refreshes the balance and reposts itself 1000 ms
            // later, giving updates 1 s, 2 s, 3 s after the recharge click.
            if (run) {
                upDateScore();
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleUtil.makeStatusBarTransparent(this);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        App.addDestoryActivity(this, "MyIntegralActivity");
        setContentView(R.layout.activity_my_integral);
        ButterKnife.bind(this);
        // The user id comes from the launching intent's user_id extra and is sent with both
        // requests.
        user_id = getIntent().getStringExtra("user_id");

        upDateScore();
        initView();
        initClick();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //获取积分，从第一页重新加载，免得当前页被追加两次
        page = 1;
        // onResume also runs right after onCreate, so this call is the first history load as well.
        getData();
    }

    @Override
    protected void onDestroy() {
        run = false;
        // Removing the queued task keeps it from running after the activity is destroyed.
        handler.removeCallbacks(task);
        super.onDestroy();
    }
     //获取积分
    private void upDateScore() {
        OkHttpUtils
                .post()
                .url(UrlUtil.Url + "api/center/UserInfo")
                .headers(ShareUtil.getToken(this))
                .addParams("user_id", user_id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.optInt("code");
                            // Only code 200 updates the balance; optInt yields 0 when code is
                            // absent, which counts as a failure.
                            if (code == 200) {
                                JSONObject content = jsonObject.optJSONObject("content");
                                score = content.optString("score");
                                tv_show_score.setText(score);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 获取积分
     */
    private void getData() {
        OkHttpUtils
                .post()
                .url(UrlUtil.Url + "api/center/UserScore")
                .headers(ShareUtil.getToken(getApplicationContext()))
                .addParams("user_id", user_id)
                .addParams("type", "")
                .addParams("page", page + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Only later pages are rolled back: if page 3 fails, page returns to 2 and
                        // loadMoreFail lets the footer retry, which increments it to 3 again; a
                        // failed first page changes nothing.
                        if (page > 1) {//失败的页下次重新加载
                            page--;
                            myIntegralAdapter.getLoadMoreModule().loadMoreFail();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Code -10001 is passed on as a broadcast with action 通知 carrying the
                            // whole reply under key, and the list is left untouched.
                            if (jsonObject.optInt("code") == -10001) {
                                Intent i = new Intent();
                                i.putExtra("key", jsonObject.toString());
                                i.setAction("通知");
                                sendBroadcast(i);
                                return;
                            }
                            JSONArray content = jsonObject.optJSONArray("content");
                            List<MyIntegralBean> list = new ArrayList<>();
                            // A missing content array gives an empty list, which on page 1 clears
                            // the adapter and ends load-more.
                            for (int i = 0; content != null && i < content.length(); i++) {
                                JSONObject jsonObject1 = content.getJSONObject(i);
                                // Absent fields fall back to the opt defaults: 0 for numbers and
                                // an empty string for text.
                                list.add(new MyIntegralBean(jsonObject1.optInt("id"),
                                        jsonObject1.optInt("user_id"),
                                        jsonObject1.optInt("type"),
                                        jsonObject1.optInt("score"),
                                        jsonObject1.optInt("uid"),
                                        jsonObject1.optInt("status"),
                                        jsonObject1.optString("create_time"),
                                        jsonObject1.optString("create_time_text"),
                                        jsonObject1.optString("text")));
                            }
                            // Both branches treat 10 as a full page: 10 or more items keep
                            // load-more open and fewer end it, so 7 items call loadMoreEnd; page 1
                            // then replaces the list while later pages append.
                            if (page == 1) {
                                if (list.size() < 10) {
                                    myIntegralAdapter.getLoadMoreModule().loadMoreEnd();
                                } else {
                                    myIntegralAdapter.getLoadMoreModule().loadMoreComplete();
                                }
                                myIntegralAdapter.setList(list);
                            } else {
                                if (list.size() < 10) {
                                    myIntegralAdapter.getLoadMoreModule().loadMoreEnd();
                                } else {
                                    myIntegralAdapter.getLoadMoreModule().loadMoreComplete();
                                }
                                myIntegralAdapter.addData(list);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
     //布局
    private void initView() {
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv.setAdapter(myIntegralAdapter);
        //上拉加载
        myIntegralAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            // The page is advanced before the request, and onError rolls it back if that page
            // fails.
            page++;
            //获取积分
            getData();
        });
    }

    private void initClick() {
        //返回
        iv_back.setOnClickListener(v -> finish());
        //跳到积分规则界面
        tv_integral_rule.setOnClickListener(v -> {
            Intent intent = new Intent(this, RichTextActivity.class);
            intent.putExtra("type", 5);
            intent.putExtra("html", "");
            startActivity(intent);
        });
        //跳到充值界面
        tv_recharge.setOnClickListener(v -> {
            Intent intent = new Intent(this, RechargeActivity.class);
            // score may still be null if UserInfo has not answered yet.
            intent.putExtra("score", score);
            intent.putExtra("user_id", user_id);
            startActivity(intent);
            // Polling starts one second after the recharge screen opens and keeps going while this
            // activity stays alive underneath it, so the balance is current on return.
            run = true;
            handler.postDelayed(task, 1000);
        });
    }
}
