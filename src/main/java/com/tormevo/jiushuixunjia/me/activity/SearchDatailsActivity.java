/*
 * Searches goods by title and shows the results in a paged grid of three columns. The keyboard's
 * search action resets page to 1 and loads the first page. Load-more increments page and fetches
 * again with the last searched title, and getData's callback either replaces or appends the
 * adapter's list. Tapping a result opens NewSelectCommodityActivity for that item and passes on
 * whether this screen was opened for the shop.
 */
package com.tormevo.jiushuixunjia.me.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.tormevo.jiushuixunjia.App;
import com.tormevo.jiushuixunjia.R;
import com.tormevo.jiushuixunjia.home.adapter.SearchLaterListAdapter;
import com.tormevo.jiushuixunjia.home.bean.NewSearchBean;
import com.tormevo.jiushuixunjia.util.ShareUtil;
import com.tormevo.jiushuixunjia.util.TitleUtil;
import com.tormevo.jiushuixunjia.util.ToastUtil;
import com.tormevo.jiushuixunjia.util.UrlUtil;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class SearchDatailsActivity extends AppCompatActivity {

    EditText edit_search;
    RecyclerView rv_search_later;


    /**
     * True when the launching intent's "name" extra is "shop". It is forwarded as "shop" or
     * "shipment" to the detail screen.
     */
    private boolean isShop = false;

    private SearchLaterListAdapter searchLaterListAdapter = new SearchLaterListAdapter(new ArrayList<>());
    /**
     * Page number sent with the next request. The search action, load-more and onError all change
     * it.
     */
    private int page = 1;
    /**
     * Title of the last submitted search, reused by load-more. It is null until a search has been
     * made.
     */
    private String searchedTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleUtil.makeStatusBarTransparent(this);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        App.addDestoryActivity(this, "SearchActivity");
        setContentView(R.layout.activity_search_datails);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        isShop = "shop".equals(getIntent().getStringExtra("name"));
        rv_search_later.setLayoutManager(new GridLayoutManager(this, 3));
        rv_search_later.setAdapter(searchLaterListAdapter);
        // page is advanced before the fetch, and onError steps it back so that the same page is
        // requested again next time.
        searchLaterListAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            page++;
            getData(searchedTitle);
        });

        searchLaterListAdapter.setOnItemClickListener((adapter, view, position) -> {
            NewSearchBean.ContentBean item = (NewSearchBean.ContentBean) adapter.getData().get(position);
            startActivity(new Intent(this, NewSelectCommodityActivity.class)
                    .putExtra("spec_id", String.valueOf(item.getId()))
                    .putExtra("type", "have")
                    .putExtra("name", isShop ? "shop" : "shipment"));
        });

        edit_search.setOnEditorActionListener((v, keyCode, event) -> {
            if (keyCode == EditorInfo.IME_ACTION_SEARCH) {
                if (TextUtils.isEmpty(edit_search.getText().toString())) {
                    ToastUtil.showShortToast(this, "请输入搜索内容");
                } else {
                    String title = edit_search.getText().toString().trim();
                    // page is reset before getData reads it, so each new search requests page 1.
                    page = 1;
                    getData(title);
                    searchedTitle = title;

                    View view = getCurrentFocus();
                    if (view != null) {
                        InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
            }
            // Returning false lets the editor's default action handling continue after the search.
            return false;
        });
    }

    private void getData(String title) {
        OkHttpUtils
                .post()
                .url(UrlUtil.Url + "api/goods/SpecSearchList")
                .headers(ShareUtil.getToken(getApplicationContext()))
                .addParams("page", "" + page)
                .addParams("title", title)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShortToast(SearchDatailsActivity.this, "请求出错");
                        // On page 1 a failure only shows the toast. On later pages the counter is
                        // rolled back, for example from 3 to 2, so the next load-more asks for
                        // page 3 again.
                        if (page > 1) {//失败的页下次重新加载
                            page--;
                            searchLaterListAdapter.getLoadMoreModule().loadMoreFail();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("SpecSearchList", response);
                        NewSearchBean result = new Gson().fromJson(response, NewSearchBean.class);
                        List<NewSearchBean.ContentBean> dataList = result.getContent();
                        // A first page replaces the list whether or not it is empty, shows a toast
                        // when nothing matched, and then ends the load-more spinner. Later pages
                        // are appended. A page with fewer than 9 items marks the end: 5 items stop
                        // further load-more, while exactly 9 keep it enabled.
                        if (page == 1) {
                            if (dataList.size() == 0) {
                                ToastUtil.showShortToast(SearchDatailsActivity.this, "未找到商品");
                                searchLaterListAdapter.setList(dataList);
                            } else {
                                searchLaterListAdapter.setList(dataList);
                            }
                            searchLaterListAdapter.getLoadMoreModule().loadMoreComplete();
                        } else {
                            if (dataList.size() < 9) {
                                searchLaterListAdapter.getLoadMoreModule().loadMoreEnd();
                            } else {
                                searchLaterListAdapter.getLoadMoreModule().loadMoreComplete();
                            }
                            searchLaterListAdapter.addData(dataList);
                        }
                    }
                });
    }

    /**
     * Called by the binder's back-button listener; closes this screen.
     */
    public void onClick() {
        finish();
    }
}
