/*
 * Shows goods from the api/goods/TSpec endpoint in a two-column grid, a page at a time, inside a
 * SmartRefreshLayout that supports pull-to-refresh and load more. The page field is shared by
 * onCreate, the refresh and load-more listener and the getToday callbacks. It always holds the
 * highest page asked for, and the callbacks compare their own page number with it. onCreate and
 * onRefresh both ask for pages 1 and 2 at once and leave page at 2. Each reply is appended to the
 * beans list behind the adapter. Tapping an item, or its look-at-business control, opens
 * BusinessActivity with "activity" set to "home" and the item as "goods_home".
 */
package com.tormevo.jiushuixunjia.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.tormevo.jiushuixunjia.App;
import com.tormevo.jiushuixunjia.R;
import com.tormevo.jiushuixunjia.TodayBean;
import com.tormevo.jiushuixunjia.home.adapter.TodayCommondityAdapter;
import com.tormevo.jiushuixunjia.home.bean.CommodityBean;
import com.tormevo.jiushuixunjia.util.ShareUtil;
import com.tormevo.jiushuixunjia.util.TitleUtil;
import com.tormevo.jiushuixunjia.util.ToastUtil;
import com.tormevo.jiushuixunjia.util.UrlUtil;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MoreCommodityActivity extends AppCompatActivity {

    ImageView iv_back;
    RecyclerView rv_today;
    SmartRefreshLayout smart;
    private List<CommodityBean> commodityBeanList = new ArrayList<>();
    private TodayCommondityAdapter todayCommondityAdapter;

    private String user_id;
    /**
     * Backs the adapter directly; replies append to it, and only onRefresh clears it.
     */
    private ArrayList<TodayBean.ContentBean> beans;
    /**
     * Starts at 1 and is raised before each request is sent.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //透明状态栏
        TitleUtil.makeStatusBarTransparent(this);
        //设置状态栏黑色字体
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // Registered with App under the key "OtherCommodityActivity".
        App.addDestoryActivity(this,"OtherCommodityActivity");

        setContentView(R.layout.activity_other_commodity);
        // Must follow setContentView, since it fills iv_back, rv_today and smart from the inflated
        // layout; init and initOnClick use those fields.
        ButterKnife.bind(this);
        init();
        // Two pages are asked for up front and page ends at 2; each reply appends in the order it
        // arrives.
        getToday(page+"");
        page++;
        getToday(page+"");
        initOnClick();
    }

    private void init() {
        Intent intent = getIntent();
        user_id = intent.getStringExtra("user_id");
        beans = new ArrayList<>();
        // The adapter wraps beans itself, so addAll followed by notifyDataSetChanged is all a
        // reply needs to do.
        todayCommondityAdapter = new TodayCommondityAdapter(beans);
        rv_today.setLayoutManager(new GridLayoutManager(this, 2));
        rv_today.setAdapter(todayCommondityAdapter);

    }

    /**
     * count is the page number as a string. Each response is appended to beans and finishes both
     * the refresh and the load-more animation. A network error finishes both too, shows a message
     * and steps page back, so the next load more asks for the failed page again. A reply for a page
     * beyond page (asked before a refresh) is dropped.
     */
    public void getToday(String count) {
        PostFormBuilder builder = OkHttpUtils.post().url(UrlUtil.Url + "api/goods/TSpec");
        builder.headers(ShareUtil.getToken(this)).addParams("page",count).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Example: after a refresh, page is 2 with pages 1 and 2 in flight; if page 1
                // fails, "1" does not equal "2" and page stays at 2.
                if (count.equals(page + "")) page--;
                smart.finishLoadMore();
                smart.finishRefresh();
                ToastUtil.showShortToast(MoreCommodityActivity.this, "请求出错");
            }
            @Override
            public void onResponse(String response, int id) {
                // Example: a load more for page 6 is still pending when a refresh sets page back
                // to 2; when 6 comes back, 6 > 2 and it is ignored.
                if (Integer.parseInt(count) > page) return;
                TodayBean todayBean = new Gson().fromJson(response, TodayBean.class);
                List<TodayBean.ContentBean> content = todayBean.getContent();
                beans.addAll(content);
                smart.finishLoadMore();
                smart.finishRefresh();
                todayCommondityAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initOnClick() {
        iv_back.setOnClickListener(view -> finish());
        // This handler and the one below start the same screen with the same extras.
        todayCommondityAdapter.setOnTodayDetailsClick(new TodayCommondityAdapter.TodayDetails() {
            @Override
            public void onClick(TodayBean.ContentBean bean, int position) {
                Intent intent = new Intent(MoreCommodityActivity.this, BusinessActivity.class);
                intent.putExtra("activity","home");
                intent.putExtra("goods_home",bean);
                startActivity(intent);
            }
        });

        todayCommondityAdapter.setOnTodayLookBusinessClick(new TodayCommondityAdapter.TodayLookBusiness() {
            @Override
            public void onClick(TodayBean.ContentBean bean, int position) {
                Intent intent = new Intent(MoreCommodityActivity.this, BusinessActivity.class);
                intent.putExtra("activity","home");
                intent.putExtra("goods_home",bean);
                startActivity(intent);
            }
        });
        smart.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page is advanced before the request, so it holds the last page asked for (stepped
                // back again when that request fails).
                page++;
                getToday(page+"");
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The list is cleared and the grid notified before the new requests, so the old
                // items disappear at once rather than when a reply arrives.
                beans.clear();
                todayCommondityAdapter.notifyDataSetChanged();
                // Same sequence as onCreate: pages 1 and 2 are requested and page ends at 2.
                page=1;
                getToday(page+"");
                page=page+1;
                getToday(page+"");

            }
        });

    }
}
