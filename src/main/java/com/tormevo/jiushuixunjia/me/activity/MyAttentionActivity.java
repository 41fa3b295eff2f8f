/*
 * Lists followed items read from a local database and lets the user open one or unfollow it.
 * onCreate builds the adapter over myAttentionBeanList, loads the database rows into that list and
 * then wires back, unfollow and item clicks. Unfollow posts the item's spec to the follow
 * endpoint. An item click opens BusinessActivity for a result. Any returning result with code 1500
 * clears both lists and loads the rows again.
 */
package com.tormevo.jiushuixunjia.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.tormevo.jiushuixunjia.App;
import com.tormevo.jiushuixunjia.R;
import com.tormevo.jiushuixunjia.home.activity.BusinessActivity;
import com.tormevo.jiushuixunjia.me.adapter.MyAttentionAdapter;
import com.tormevo.jiushuixunjia.sqlite.bean.MyAttentionDaoBean;
import com.tormevo.jiushuixunjia.sqlite.dao.MyAttentionDao;
import com.tormevo.jiushuixunjia.util.ShareUtil;
import com.tormevo.jiushuixunjia.util.TitleUtil;
import com.tormevo.jiushuixunjia.util.ToastUtil;
import com.tormevo.jiushuixunjia.util.UrlUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MyAttentionActivity extends AppCompatActivity {
    /**
     * The adapter was built over this list instance, so reloads clear and refill it in place.
     */
    public List<MyAttentionDaoBean> myAttentionBeanList = new ArrayList<>();
    ImageView iv_back;
    RecyclerView rv;
    TextView tv_data;
    /**
     * 数据库获取到的收藏信息
     */
    private List<MyAttentionDaoBean> myAttentionDaoBeans;
    private MyAttentionAdapter myAttentionAdapter;
    private String user_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleUtil.makeStatusBarTransparent(this);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        App.addDestoryActivity(this, "RegisterActivity");
        setContentView(R.layout.activity_my_attention);
        ButterKnife.bind(this);
        // initView must come first. initData calls notifyDataSetChanged on the adapter and
        // initClick sets its listeners.
        initView();
        initData();
        initClick();
    }

    private void initView() {
        myAttentionAdapter = new MyAttentionAdapter(myAttentionBeanList);
        rv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rv.setAdapter(myAttentionAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, whatever the request code. Both lists are cleared first
        // because initData appends, and otherwise three saved items would show as six.
        if (resultCode == 1500) {
            myAttentionDaoBeans.clear();
            myAttentionBeanList.clear();
            initData();
        }
    }

    private void initData() {
        Intent intent = getIntent();
        user_id = intent.getStringExtra("user_id");

        myAttentionDaoBeans = MyAttentionDao.getInstance(this).myAttentionQuery();
        myAttentionBeanList.addAll(myAttentionDaoBeans);
        // Only a non-empty result changes visibility. An empty one leaves the list and the empty
        // text as they were before.
        if (myAttentionBeanList.size() > 0) {
            tv_data.setVisibility(View.GONE);
            rv.setVisibility(View.VISIBLE);
        }
        // Needed after addAll so the list redraws with the rows just copied in.
        myAttentionAdapter.notifyDataSetChanged();
    }

    private void initClick() {
        iv_back.setOnClickListener(v -> {
            finish();
        });
        myAttentionAdapter.setOnCancelAttentionClick(new MyAttentionAdapter.CancelAttentionClick() {
            @Override
            public void onClick(int position, int attentionId, String spec) {
                // Only spec is sent. position and attentionId are not used here.
                toAttention(spec);
            }
        });
        myAttentionAdapter.setOnClickListener(new MyAttentionAdapter.onClickListener() {
            @Override
            public void onClick(MyAttentionDaoBean myAttentionDaoBean) {
                Intent intent = new Intent(MyAttentionActivity.this, BusinessActivity.class);
                intent.putExtra("activity", "attention");
                intent.putExtra("goods_attention", myAttentionDaoBean);
                // The 100 request code is not checked on return. Only a result code of 1500
                // triggers the reload.
                startActivityForResult(intent, 100);
            }
        });
    }

    /**
     * Sends the current user_id and the item's spec. Any reply, whatever its body, shows the
     * unfollow toast. The list and the database are not changed by this method.
     */
    private void toAttention(String spec) {
        OkHttpUtils.post()
                .url(UrlUtil.Url + "api/goods/Follow")
                .headers(ShareUtil.getToken(getApplicationContext()))
                .addParams("user_id", user_id)
                .addParams("spec", spec)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                ToastUtil.showShortToast(MyAttentionActivity.this, "取消关注成功");
            }
        });
    }
}
