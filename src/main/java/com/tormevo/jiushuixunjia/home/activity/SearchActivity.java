/*
 * Search screen with three sources of terms: saved history from ShareUtil, hot terms from
 * api/center/Search and typed input. Results come from api/goods/SpecSearchList a page at a time
 * and fill a three-column grid. The shared page and searchedTitle fields tie the search paths to
 * the paging. Every path sets page first and then calls getData, which records the term so the
 * tvLoadData button can raise page and fetch more of the same search. The adapter's own load more
 * is switched off, so paging happens only through that button. Searches typed on the keyboard are
 * also saved to history and posted to api/center/SearchAdd. Tapping a result opens
 * BusinessActivity with "activity" set to "select".
 */
package com.tormevo.jiushuixunjia.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.tormevo.jiushuixunjia.App;
import com.tormevo.jiushuixunjia.R;
import com.tormevo.jiushuixunjia.home.adapter.SearchHistoryAdapter;
import com.tormevo.jiushuixunjia.home.adapter.SearchHotAdapter;
import com.tormevo.jiushuixunjia.home.adapter.SearchLaterListAdapter;
import com.tormevo.jiushuixunjia.home.bean.HotBean;
import com.tormevo.jiushuixunjia.home.bean.NewSearchBean;
import com.tormevo.jiushuixunjia.sqlite.bean.SearchListDaoBean;
import com.tormevo.jiushuixunjia.util.ShareUtil;
import com.tormevo.jiushuixunjia.util.TitleUtil;
import com.tormevo.jiushuixunjia.util.ToastUtil;
import com.tormevo.jiushuixunjia.util.UrlUtil;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class SearchActivity extends AppCompatActivity {

    ImageView iv_back;
    EditText edit_search;
    TagFlowLayout flowLayout_history;
    TagFlowLayout flowLayout_hot;
    TagFlowLayout flowLayout_hot1;
    LinearLayout lin_search_content;
    LinearLayout lin_search_content1;
    RecyclerView rv_search_later;
    TextView tvLoadData;
    ImageView imageView;
    private SearchHistoryAdapter searchHistoryAdapter;
    private SearchHotAdapter searchHotAdapter;
    private SearchHotAdapter searchHotAdapter1;
    /**
     * Backs the history flow layout; history taps index into it by position.
     */
    private List<SearchListDaoBean> searchListDaoBeanList = new ArrayList<>();
    /**
     * Built with an empty list at construction; getData replaces its data with setList on page 1
     * and appends with addData after that.
     */
    private SearchLaterListAdapter searchLaterListAdapter = new SearchLaterListAdapter(new ArrayList<>());
    /**
     * One list feeds both hot adapters, so the two hot flow layouts show the same terms and a tap
     * at position i in either reads contents.get(i).
     */
    private List<HotBean.ContentBean> contents;

    private HashMap<Integer, String> hashMap;
    /**
     * Replaced in initView by whatever ShareUtil returns, which may be null.
     */
    private ArrayList<String> searchHistory = new ArrayList<>();
    private String user_id;
    /**
     * Page of results most recently requested; getData reads it both when sending and when the
     * reply arrives.
     */
    private int page = 1;
    private String searchedTitle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //透明状态栏
        TitleUtil.makeStatusBarTransparent(this);
        //设置状态栏黑色字体
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        App.addDestoryActivity(this,"SearchActivity");
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        initView();
        initData();
        initOnClick();
    }

    private void initView() {
        // A null result is skipped, leaving the history list empty; otherwise each entry gets its
        // position, 0 to n-1, as its id.
        searchHistory = ShareUtil.getSearchHistory(this);
        if (searchHistory != null) {
            for (int i = 0; i < searchHistory.size(); i++) {
                searchListDaoBeanList.add(new SearchListDaoBean(i, searchHistory.get(i)));
            }
        }
        hashMap = new HashMap<>();
        searchHistoryAdapter = new SearchHistoryAdapter(searchListDaoBeanList);
        flowLayout_history.setAdapter(searchHistoryAdapter);
        // Results are laid out three to a row.
        rv_search_later.setLayoutManager(new GridLayoutManager(this, 3));
        rv_search_later.setAdapter(searchLaterListAdapter);
    }

    private void initData() {
        Intent intent = getIntent();
        user_id = intent.getStringExtra("user_id");
        contents = new ArrayList<>();
        searchHotAdapter = new SearchHotAdapter(contents);
        searchHotAdapter1 = new SearchHotAdapter(contents);
        flowLayout_hot.setAdapter(searchHotAdapter);
        flowLayout_hot1.setAdapter(searchHotAdapter1);
        getHotList();
    }

    private void getHotList() {
        PostFormBuilder builder = OkHttpUtils.post().url(UrlUtil.Url+"api/center/Search");
        builder.headers(ShareUtil.getToken(this)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                HotBean hotBean = new Gson().fromJson(response, HotBean.class);
                // For code -10001 the raw reply is broadcast with action "通知" under the extra
                // "key", and the hot terms are left unchanged.
                if (hotBean.getCode() == -10001) {
                    Intent intent = new Intent();
                    intent.putExtra("key", response);
                    intent.setAction("通知");
                    sendBroadcast(intent);
                    return;
                }
                // Appended rather than replaced; initData calls this only once per screen.
                contents.addAll(hotBean.getContent());
                searchHotAdapter.notifyDataChanged();
                searchHotAdapter1.notifyDataChanged();
            }
        });
    }

    private void initOnClick() {
        iv_back.setOnClickListener(view -> finish());
        // The button below is the only way to page.
        searchLaterListAdapter.getLoadMoreModule().setEnableLoadMore(false);
        tvLoadData.setOnClickListener(view -> {
            // searchedTitle holds the last searched term, so this fetches the next page of the
            // same search.
            page++;
            getData(searchedTitle);
        });
        // Only the search action is handled, and returning false lets the editor go on with its
        // default handling.
        edit_search.setOnEditorActionListener((view, i, keyEvent) -> {
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                String key = edit_search.getText().toString();
                if (TextUtils.isEmpty(key)) {
                    ToastUtil.showShortToast(this, "请输入搜索内容");
                } else {
                    //添加搜索的title
                    ShareUtil.addSearchHistory(this, key);
                    SearchListDaoBean searchBean = new SearchListDaoBean(i, key);
                    // Added to the in-memory list as well as to stored history, so the history
                    // layout shows the new term without a reload.
                    searchListDaoBeanList.add(searchBean);
                    searchHistoryAdapter.notifyDataChanged();
                    lin_search_content.setVisibility(View.GONE);
                    // The trimmed text is what gets searched, while the untrimmed key is what
                    // history stores; for example " wine " is stored as typed and searched as
                    // "wine".
                    String title = edit_search.getText().toString().trim();
                    // Reset before getData, which sends whatever page holds.
                    page = 1;
                    getData(title);
                    // Only keyboard searches are posted here; tag taps are not.
                    setHotList(title);
                    // Hides the soft keyboard if a view has focus.
                    View view1 = this.getCurrentFocus();
                    if (view1 != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                    }
                }
            }
            return false;
        });
        // Repeats a saved term without adding it to history again.
        flowLayout_history.setOnTagClickListener((view, i, flowLayout) -> {
            lin_search_content.setVisibility(View.GONE);
            edit_search.setText(searchListDaoBeanList.get(i).getSearchTitle());
            page = 1;
            getData(searchListDaoBeanList.get(i).getSearchTitle());
            return false;
        });
        // This listener and the next index the same contents list, so position i is valid in both
        // layouts.
        flowLayout_hot.setOnTagClickListener((view, i, flowLayout) -> {
            lin_search_content.setVisibility(View.GONE);
            HotBean.ContentBean contentBean = contents.get(i);
            edit_search.setText(contentBean.getName());
            page = 1;
            getData(contentBean.getName());
            return false;
        });
        flowLayout_hot1.setOnTagClickListener((view, i, flowLayout) -> {
            lin_search_content.setVisibility(View.GONE);
            HotBean.ContentBean contentBean = contents.get(i);
            edit_search.setText(contentBean.getName());
            page = 1;
            getData(contentBean.getName());
            return false;
        });
        searchLaterListAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(this, BusinessActivity.class);
            intent.putExtra("activity", "select");
            // The tapped item is passed as a Serializable extra under "goods_home".
            intent.putExtra("goods_home", (Serializable) adapter.getData().get(position));
            startActivity(intent);
        });
    }

    private void setHotList(String title) {
        PostFormBuilder builder = OkHttpUtils.post().url(UrlUtil.Url+"api/center/SearchAdd");
        builder.headers(ShareUtil.getToken(getApplication())).addParams("name", title).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {

            }
        });
    }

    /**
     * Uses the current page field, so callers set page before calling. searchedTitle is set first
     * so the load more button repeats this term.
     */
    private void getData(String title) {
        searchedTitle = title;
        PostFormBuilder builder = OkHttpUtils.post().url(UrlUtil.Url+"api/goods/SpecSearchList");
        builder.headers(ShareUtil.getToken(getApplicationContext()))
                .addParams("page", "" + page)
                .addParams("title", title).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }
            @Override
            public void onResponse(String response, int id) {
                Log.d("SpecSearchList", response);
                NewSearchBean newSearchBean = new Gson().fromJson(response, NewSearchBean.class);
                List<NewSearchBean.ContentBean> content = newSearchBean.getContent();
                // page is read when the reply arrives, so it reflects the most recent request. On
                // page 1 the grid is replaced, and an empty result shows imageView and hides both
                // content containers.
                if (page == 1) {
                    if (content.size()==0){
                        imageView.setVisibility(View.VISIBLE);
                        lin_search_content.setVisibility(View.GONE);
                        lin_search_content1.setVisibility(View.GONE);
                    }else {
                        lin_search_content.setVisibility(View.GONE);
                        lin_search_content1.setVisibility(View.VISIBLE);
                        searchLaterListAdapter.setList(content);
                        imageView.setVisibility(View.GONE);
                    }
                    searchLaterListAdapter.getLoadMoreModule().loadMoreComplete();
                    // After the first page the load button is shown, including when the result was
                    // empty.
                    tvLoadData.setVisibility(View.VISIBLE);
                } else {
                    // A later page with fewer than 9 items is taken as the last one, so the button
                    // hides; for example 5 items end paging, while 9 or more keep the button.
                    if (content.size() < 9) {
                        searchLaterListAdapter.getLoadMoreModule().loadMoreEnd();
                        tvLoadData.setVisibility(View.GONE);
                    } else {
                        searchLaterListAdapter.getLoadMoreModule().loadMoreComplete();
                        tvLoadData.setVisibility(View.VISIBLE);
                    }
                    // Later pages are appended after the existing results rather than replacing
                    // them.
                    searchLaterListAdapter.addData(content);
                }
            }
        });
    }
}
