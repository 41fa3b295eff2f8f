/*
 * Lists, page by page, the goods that GoodMsgList returns with remark "1" for one user, and lets
 * each entry be deleted. onCreate binds views, attaches an adapter over soldOutDaoBeanList, loads
 * pages 1 and 2, then wires load-more, back, delete and scroll handlers. getData keeps only items
 * whose user_id equals the id from the intent, appends them to the shared list and calls
 * chakanSoldOut once per kept item. Deleting goes through soldOutNotifyYidu, which posts tipsread
 * and then GoodDel for the same id. The page field is shared by initData and both paging
 * listeners, each of which advances it before fetching.
 */
package com.tormevo.jiushuixunjia.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.tormevo.jiushuixunjia.App;
import com.tormevo.jiushuixunjia.R;
import com.tormevo.jiushuixunjia.me.adapter.SoldOutCommodityAdapter;
import com.tormevo.jiushuixunjia.me.bean.SoldOutCommodityBean;
import com.tormevo.jiushuixunjia.util.ShareUtil;
import com.tormevo.jiushuixunjia.util.TitleUtil;
import com.tormevo.jiushuixunjia.util.ToastUtil;
import com.tormevo.jiushuixunjia.util.UrlUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//已下架商品界面
public class SoldOutCommodityActivity extends AppCompatActivity {
    /**
     * Bound by SoldOutCommodityActivity$$ViewBinder in ButterKnife.bind; null before that call.
     */
    ImageView iv_back;
    RecyclerView rv;
    TextView tv_data;
    SmartRefreshLayout smart;
    /**
     * The same list object is handed to the adapter in initView, so getData appends to it and then
     * calls notifyDataSetChanged.
     */
    public List<SoldOutCommodityBean> soldOutDaoBeanList = new ArrayList<>();
    private int user_id;
    /**
     * Holds the user_id of the last item checked in getData; it is only compared with user_id
     * inside the loop.
     */
    private int ownerId;
    private SoldOutCommodityAdapter soldOutCommodityAdapter;
    /**
     * Size of the list after the latest response; only whether it is above zero is used, to swap
     * the empty text for the list.
     */
    private int soldOutCount = 0;
    /**
     * Last page requested: initData leaves it at 2, and each later increment asks for the page
     * after.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleUtil.makeStatusBarTransparent(SoldOutCommodityActivity.this);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        App.addDestoryActivity(SoldOutCommodityActivity.this, "SoldOutCommodityActivity");
        setContentView(R.layout.activity_sold_out_commodity);
        ButterKnife.bind(this);
        // initView must run before initData and initClick, because the responses notify
        // soldOutCommodityAdapter and initClick sets its click listener, and it is null until
        // here.
        initView();
        initData();
        initClick();
    }

    private void initView() {
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        soldOutCommodityAdapter = new SoldOutCommodityAdapter(soldOutDaoBeanList);
        rv.setAdapter(soldOutCommodityAdapter);
    }

    private void initData() {
        Intent intent = getIntent();
        String uid = intent.getStringExtra("user_id");
        // Integer.parseInt throws NumberFormatException if the extra is missing or not a number,
        // so callers must pass the id as a decimal string.
        user_id = Integer.parseInt(uid);
        // Pages 1 and 2 are requested back to back without waiting; their items are appended in
        // whichever order the responses arrive.
        getData(page + "");
        page++;
        getData(page + "");

    }

    public void getData(String page) {
        // Sends remark "1", the uid and the page as form fields with the stored token headers;
        // onError is empty, so a failed request adds nothing.
        OkHttpUtils
                .post()
                .url(UrlUtil.Url + "api/goods/GoodMsgList")
                .headers(ShareUtil.getToken(getApplicationContext()))
                .addParams("remark", "1")
                .addParams("uid", user_id + "")
                .addParams("page", page)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Code -10001 broadcasts the full response with action "通知" under "key" and
                    // skips the list update.
                    if (jsonObject.optInt("code") == -10001) {
                        Intent tongzhi = new Intent();
                        tongzhi.putExtra("key", jsonObject.toString());
                        tongzhi.setAction("通知");
                        sendBroadcast(tongzhi);
                        return;
                    }
                    JSONArray content = jsonObject.optJSONArray("content");
                    // A missing content array gives null and the loop body never runs, while the
                    // steps after it still run.
                    for (int i = 0; content != null && i < content.length(); i++) {
                        JSONObject item = content.getJSONObject(i);
                        ownerId = item.optInt("user_id");
                        Log.d("TAG", "price:" + item.optString("price"));
                        // Items owned by another user are skipped: for a page of three items of
                        // which two match, two beans are added and chakanSoldOut runs twice.
                        if (user_id == ownerId) {
                            chakanSoldOut();
                            if (item.optJSONArray("spec_pic") != null) {
                                // Only the first spec_pic entry is used as the image ("" for an
                                // empty list). Without that list the bean gets null.
                                soldOutDaoBeanList.add(new SoldOutCommodityBean(item.optInt("id"), item.optInt("way"), item.optJSONArray("spec_pic").optString(0), item.optString("title"), item.optString("actual_price"), item.optString("remark"), item.optInt("type")));
                            } else {
                                soldOutDaoBeanList.add(new SoldOutCommodityBean(item.optInt("id"), item.optInt("way"), null, item.optString("title"), item.optString("actual_price"), item.optString("remark"), item.optInt("type")));

                            }


                        }

                    }
                    // Reached for every response that parses and is not code -10001, including an
                    // empty page, so the layout leaves its loading state.
                    soldOutCount = soldOutDaoBeanList.size();
                    soldOutCommodityAdapter.notifyDataSetChanged();
                    smart.finishLoadMore();
                    smart.finishRefresh();
                    // The list is shown once at least one item is kept and is not hidden again
                    // here; with no items tv_data stays as the layout set it.
                    if (soldOutCount > 0) {
                        tv_data.setVisibility(View.GONE);
                        rv.setVisibility(View.VISIBLE);

                    }

                } catch (JSONException e) {

                    e.printStackTrace();
                }

            }

        });

    }


    /**
     * Fetches the user's tip and, on code 200, passes its id to soldOutNotifyYidu on the main
     * thread, which only marks it read: a tip id is no goods id.
     */
    private void chakanSoldOut() {
        PostFormBuilder post = OkHttpUtils.post();
        post
                .url(UrlUtil.Url + "api/center/tips")
                .headers(ShareUtil.getToken(SoldOutCommodityActivity.this))
                .addParams("user_id", user_id + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // 消息列表
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.optInt("code") == 200) {
                                runOnUiThread(() -> {
                                    JSONObject content = jsonObject.optJSONObject("content");
                                    int tipId = content.optInt("id");
                                    soldOutNotifyYidu(tipId, false);
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //消息列表内点击已读，delete为true时再删除id为sid的商品
    private void soldOutNotifyYidu(int sid, boolean delete) {
        PostFormBuilder post = OkHttpUtils.post();
        // tipsread always carries sid as "id"; whether GoodDel follows depends only on delete, not
        // on this response's content.
        post.url(UrlUtil.Url + "api/center/tipsread")
                .headers(ShareUtil.getToken(getApplicationContext()))
                .addParams("id", sid + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // With delete false the method ends once tipsread answers; a failed
                        // tipsread goes to the empty onError, so GoodDel is never sent.
                        if (!delete) return;
                        // delete
                        PostFormBuilder post = OkHttpUtils.post();
                        post
                                .url(UrlUtil.Url + "api/goods/GoodDel")
                                .headers(ShareUtil.getToken(getApplicationContext()))
                                .addParams("goods", sid + "")
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {

                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(response);
                                            if (jsonObject.optInt("code") == -10001) {
                                                Intent tongzhi = new Intent();
                                                tongzhi.putExtra("key", jsonObject.toString());
                                                tongzhi.setAction("通知");
                                                sendBroadcast(tongzhi);
                                                return;
                                            }
                                            // getInt throws JSONException when code is absent,
                                            // which is caught below; only 200 shows the toast.
                                            if (jsonObject.getInt("code") == 200) {
                                                ToastUtil.showShortToast(SoldOutCommodityActivity.this, "商品已删除");

                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    }

                                });

                        // Reached only when delete is true, and logged as soon as GoodDel is sent,
                        // before its answer.
                        Log.d("tips", sid + "已读");
                    }
                });
    }

    private void initClick() {
        smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Increments before fetching, so after initData's two pages the first load-more
                // asks for page 3.
                page++;
                getData(page + "");
            }
        });
        // Pull-to-refresh is off, so smart only drives load-more here.
        smart.setEnableRefresh(false);
        iv_back.setOnClickListener(view -> {
            finish();
        });
        //商品下架删除
        soldOutCommodityAdapter.setOnClickListener(new SoldOutCommodityAdapter.onClickListener() {
            @Override
            public void onClick(String id) {
                // The adapter passes the id as a string; parseInt throws if it is not numeric.
                soldOutNotifyYidu(Integer.parseInt(id), true);
            }
        });

        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Stays -1 unless scrolling has just stopped. An empty list (-1 too) asks for nothing,
                // nor does a stop while the load-more listener's page is still loading.
                int lastVisibleItem = -1;
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    }
                }
                // Both this check and the load-more listener advance page, each by one, but this
                // one waits while the listener's page is loading.
                if (lastVisibleItem != -1 && lastVisibleItem == recyclerView.getLayoutManager().getItemCount() - 1
                        && smart.getState() != RefreshState.Loading) {
                    //滑动到底部
                    page++;
                    // With 10 items, a stop that leaves position 9 as the last visible one while
                    // smart is not loading fetches the next page.
                    getData(page + "");
                }
            }
        });


    }


}
