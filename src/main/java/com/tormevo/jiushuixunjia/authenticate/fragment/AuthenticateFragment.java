/*
 * Shows a paged feed of appraisal posts that supports pull-to-refresh and load-more. A shared page
 * counter drives each request to appraisal_list. Page 1 replaces the list, while later pages are
 * appended, and paging stops once a page returns fewer than 9 posts. A token-error reply is
 * broadcast for handling elsewhere, and any other non-success code is shown as a toast. Tapping a
 * post opens its detail screen, and the add button opens the publish screen.
 */
package com.tormevo.jiushuixunjia.authenticate.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.tormevo.jiushuixunjia.R;
import com.tormevo.jiushuixunjia.authenticate.AuthenticateDatilsActivity;
import com.tormevo.jiushuixunjia.authenticate.PublishArticleActivity;
import com.tormevo.jiushuixunjia.authenticate.adapter.AuthenticateAdapter;
import com.tormevo.jiushuixunjia.authenticate.bean.AppraisalListBean;
import com.tormevo.jiushuixunjia.util.ShareUtil;
import com.tormevo.jiushuixunjia.util.ToastUtil;
import com.tormevo.jiushuixunjia.util.UrlUtil;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

public class AuthenticateFragment extends Fragment {
    /**
     * These are response codes compared against the decoded code field: 200 means success and
     * -10001 means a token problem.
     */
    private static final int SUCCESS_CODE = 200;
    private static final int TOKEN_CODE = -10001;
    /**
     * The page counter is 1-based. Refresh resets it to 1, and each load-more increments it before
     * the request is sent.
     */
    private int page = 1;
    private AuthenticateAdapter authenticateAdapter;

    SwipeRefreshLayout swipe;
    RecyclerView recyclerView;
    ImageView add;
    /**
     * This stays "" if the stored user JSON lacks content.id, because the parse exception is
     * caught.
     */
    private String user_id = "";

    public AuthenticateFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_authenticate, container, false);
        // Binding must happen before initView and initOnClick, since both dereference the bound
        // views.
        ButterKnife.bind(this, view);
        Log.e("饕餮", "onCreateView");
        try {
            user_id = "" + ShareUtil.getUser(getContext()).getJSONObject("content").getInt("id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // initView must run first because initOnClick attaches listeners to the adapter that
        // initView creates.
        initView();
        initOnClick();
        return view;
    }

    private void initView() {
        authenticateAdapter = new AuthenticateAdapter(new ArrayList<>());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(authenticateAdapter);
    }

    private void initOnClick() {
        add.setOnClickListener((view) -> startActivity(new Intent(getActivity(), PublishArticleActivity.class)));
        swipe.setOnRefreshListener(() -> {
            page = 1;
            getAppraisalList();
        });
        authenticateAdapter.setOnItemClickListener((adapter, view, position) -> {
            AppraisalListBean.AppraisalList appraisalList = ((AppraisalListBean.AppraisalList) adapter.getData().get(position));
            // The detail screen receives the post id and the source tag "Authenticate".
            startActivity(new Intent(getActivity(), AuthenticateDatilsActivity.class)
                    .putExtra("name", "Authenticate")
                    .putExtra("id", appraisalList.getId()));
        });
        authenticateAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            page++;
            getAppraisalList();
        });

        // The first load uses page 1.
        getAppraisalList();
    }



    private void getAppraisalList() {
        OkHttpUtils.post()
                .url(UrlUtil.Url + "api/Appraisal/appraisal_list")
                .headers(ShareUtil.getToken(getActivity()))
                .addParams("page", "" + page)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Any failure stops the refresh spinner and ends load-more, so further
                        // scrolling sends no more requests for this list.
                        swipe.setRefreshing(false);
                        authenticateAdapter.getLoadMoreModule().loadMoreEnd();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Callbacks can arrive after the fragment detaches. Without this return,
                        // getActivity() would be null in the branches below.
                        if (getActivity() == null) return;//页面已离开
                        AppraisalListBean appraisalListBean = new Gson().fromJson(response, AppraisalListBean.class);
                        // Nothing is rendered for a token error; the raw response travels in the
                        // "key" extra of the broadcast.
                        if (appraisalListBean.getCode() == TOKEN_CODE) {
                            Intent intent = new Intent();
                            intent.putExtra("key", response);
                            intent.setAction("通知");
                            getActivity().sendBroadcast(intent);
                        } else if (appraisalListBean.getCode() == SUCCESS_CODE) {
                            // Page 1 comes from the initial load or a refresh, so the whole list
                            // is replaced and the spinner stops.
                            if (page == 1) {
                                swipe.setRefreshing(false);
                                setItemType(appraisalListBean);
                                authenticateAdapter.setList(appraisalListBean.getContent());
                            } else {
                                if (appraisalListBean.getContent() != null) {
                                    // A full page of 9 or more posts means more may follow. For
                                    // example, 7 posts on page 3 call loadMoreEnd, and paging
                                    // stops.
                                    if (appraisalListBean.getContent().size() >= 9) {
                                        authenticateAdapter.getLoadMoreModule().loadMoreComplete();
                                    } else {
                                        authenticateAdapter.getLoadMoreModule().loadMoreEnd();
                                    }
                                    setItemType(appraisalListBean);
                                    authenticateAdapter.addData(appraisalListBean.getContent());
                                } else {
                                    // A null content on a later page is treated as the end of the
                                    // data.
                                    authenticateAdapter.getLoadMoreModule().loadMoreEnd();
                                }
                            }
                        } else {
                            // Any other code shows the server's msg text.
                            ToastUtil.showShortToast(getActivity(), appraisalListBean.getMsg());
                        }
                    }
                });
    }

    //将所有条目类型设为0，列表中不显示删除按钮
    private void setItemType(AppraisalListBean appraisalListBean) {
        // A null or empty content list is skipped. Non-empty lists are changed in place before
        // they reach the adapter.
        if (appraisalListBean.getContent() != null && appraisalListBean.getContent().size() > 0) {
            for (int i = 0; i < appraisalListBean.getContent().size(); i++) {
                appraisalListBean.getContent().get(i).setItemType(0);
            }
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
