/*
 * Shows the signed-in user's own appraisal posts in a paged, pull-to-refresh list where a tap
 * opens the detail screen and a child click offers deletion. onCreate binds the views and reads
 * the user id from the stored user record. It then calls initView to create the adapter before
 * initData registers listeners on it, since initData would otherwise dereference a null adapter.
 * The page field is shared state: refresh sets it to 1, load-more increments it, and
 * getAppraisalList's response handler replaces the list on page 1 and appends otherwise. Deletion
 * removes the row locally and then posts the delete request.
 */
package com.tormevo.jiushuixunjia.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.tormevo.jiushuixunjia.App;
import com.tormevo.jiushuixunjia.R;
import com.tormevo.jiushuixunjia.authenticate.AuthenticateDatilsActivity;
import com.tormevo.jiushuixunjia.authenticate.adapter.AuthenticateAdapter;
import com.tormevo.jiushuixunjia.authenticate.bean.AppraisalListBean;
import com.tormevo.jiushuixunjia.util.ShareUtil;
import com.tormevo.jiushuixunjia.util.TitleUtil;
import com.tormevo.jiushuixunjia.util.ToastUtil;
import com.tormevo.jiushuixunjia.util.UrlUtil;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

public class MyAuthenticateActivity extends AppCompatActivity {
    /**
     * Package-private so that MyAuthenticateActivity$$ViewBinder can assign these views during
     * ButterKnife.bind and clear them on unbind.
     */
    ImageView iv_back;
    SwipeRefreshLayout swipe;
    RecyclerView recyclerView;
    private AuthenticateAdapter authenticateAdapter;
    /**
     * String form of the user's numeric id, sent as member_id; it stays null when the stored user
     * cannot be read.
     */
    private String user_id;
    /**
     * Page number of the most recent list request, starting at 1; written by the refresh and
     * load-more listeners and read by the response handler to choose between replacing and
     * appending.
     */
    private int page=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleUtil.makeStatusBarTransparent(this);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        App.addDestoryActivity(this, "MyAuthenticateActivity");
        setContentView(R.layout.activity_my_authenticate);
        // Must follow setContentView, because the binder looks the views up in the content just
        // set.
        ButterKnife.bind(this);
        try {
            // The id is taken from the content object of the saved user JSON and turned into a
            // string; any failure along the way is only printed.
            user_id = ShareUtil.getUser(this).getJSONObject("content").getInt("id") + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        initView();
        initData();
    }

    private void initData() {
        //返回
        iv_back.setOnClickListener(v -> {
            finish();
        });
        //下拉刷新
        swipe.setOnRefreshListener(() -> {
            page = 1;
            //获取我的鉴定列表
            getAppraisalList();
        });
        //删除
        authenticateAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The adapter's data list is read at the clicked position, so the id matches the row
            // shown even after earlier removals.
            AppraisalListBean.AppraisalList appraisalList = (AppraisalListBean.AppraisalList) adapter.getData().get(position);
            showDialog(appraisalList.getId(), position);
        });
        //鉴定列表详情
        authenticateAdapter.setOnItemClickListener((adapter, view, position) -> {
            AppraisalListBean.AppraisalList appraisalList = (AppraisalListBean.AppraisalList) adapter.getData().get(position);
            startActivity(new Intent(this, AuthenticateDatilsActivity.class)
                    .putExtra("id", appraisalList.getId())
                    .putExtra("name", "MyAuthenticate"));
        });
        //上拉加载
        authenticateAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            // The page is advanced before the request, so the response handler sees a value above
            // 1 and appends instead of replacing.
            page++;
            //获取鉴定列表
            getAppraisalList();
        });
        //获取我的鉴定列表
        getAppraisalList();
    }

    private void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        authenticateAdapter = new AuthenticateAdapter(new ArrayList<>());
        recyclerView.setAdapter(authenticateAdapter);
    }
     //删除弹窗
    private void showDialog(String appraisal_id, int position) {
        // Confirming removes the row from the adapter at once and only then sends the delete
        // request, so the list changes before the server answers; cancelling just closes the
        // dialog.
        new AlertDialog.Builder(this)
                .setIcon(R.drawable.logo)
                .setTitle("温馨提示：")
                .setMessage("是否删除当前帖子？")
                .setNegativeButton("取消", (dialog, which) -> {
                    dialog.dismiss();
                })
                .setPositiveButton("确定", (dialog, which) -> {
                    //删除当前帖子
                    authenticateAdapter.removeAt(position);
                    //请求删除接口
                    deleteAppraisal(appraisal_id);
                    dialog.dismiss();
                })
                .create()
                .show();
    }
    /**
     * 删除鉴定
     */
    private void deleteAppraisal(String appraisal_id) {
        // Posts the appraisal id with the stored token headers; the reply is parsed as
        // AppraisalListBean only to read its code and msg, with 200 giving a success toast and any
        // other code showing the server's message.
        OkHttpUtils
                .post()
                .url(UrlUtil.Url + "api/appraisal/del_appraisal")
                .headers(ShareUtil.getToken(this))
                .addParams("appraisal_id", appraisal_id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        AppraisalListBean appraisalListBean = new Gson().fromJson(response, AppraisalListBean.class);
                        if (appraisalListBean.getCode() == 200) {
                            ToastUtil.showShortToast(MyAuthenticateActivity.this, "操作成功");
                        } else {
                            ToastUtil.showShortToast(MyAuthenticateActivity.this, appraisalListBean.getMsg());
                        }
                    }
                });
    }
    /**
     * 我的鉴定列表
     */
    private void getAppraisalList() {
        // Requests one page of the user's appraisals for the current page value; the shared
        // response handler decides from page alone whether this was a refresh or a load-more.
        OkHttpUtils
                .post()
                .url(UrlUtil.Url + "api/appraisal/my_appraisal")
                .headers(ShareUtil.getToken(this))
                .addParams("member_id", user_id)//鉴定列表用户ID
                .addParams("page", page + "")//分页
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request stops the refresh spinner and ends load-more with
                        // loadMoreEnd, so the footer no longer asks for further pages.
                        swipe.setRefreshing(false);
                        //显示结束 并且隐藏
                        authenticateAdapter.getLoadMoreModule().loadMoreEnd();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        AppraisalListBean appraisalListBean = new Gson().fromJson(response, AppraisalListBean.class);
                        if (appraisalListBean.getCode() == 200) {
                            // Page 1 replaces the whole list with setList and stops the refresh
                            // spinner; later pages append with addData.
                            if (page == 1) {
                                swipe.setRefreshing(false);
                                //设置item类型
                                setItemType(appraisalListBean);
                                // setItemType has already marked each bean as type 1, so the
                                // adapter receives them with that type.
                                authenticateAdapter.setList(appraisalListBean.getContent());
                            } else {
                                if (appraisalListBean.getContent() != null) {
                                    // A later page with at least 9 items leaves load-more open and
                                    // fewer ends it: 9 items call loadMoreComplete while 4 items
                                    // call loadMoreEnd, and a null content ends it too.
                                    if (appraisalListBean.getContent().size() >= 9) {
                                        //继续加载
                                        authenticateAdapter.getLoadMoreModule().loadMoreComplete();
                                    } else {
                                        //不在加载  显示结束 并且隐藏
                                        authenticateAdapter.getLoadMoreModule().loadMoreEnd();
                                    }
                                    //设置item类型
                                    setItemType(appraisalListBean);
                                    authenticateAdapter.addData(appraisalListBean.getContent());
                                } else {
                                    //显示结束 并且隐藏
                                    authenticateAdapter.getLoadMoreModule().loadMoreEnd();
                                }
                            }
                        } else {
                            ToastUtil.showShortToast(MyAuthenticateActivity.this, appraisalListBean.getMsg());
                        }
                    }
                });
    }
    /**
     * 设置item类型
     */
    private void setItemType(AppraisalListBean appraisalListBean) {
        //设置item类型
        if (appraisalListBean.getContent() != null && appraisalListBean.getContent().size() > 0) {
            // Sets every item to type 1. A null or empty content list changes nothing.
            for (int i = 0; i < appraisalListBean.getContent().size(); i++) {
                appraisalListBean.getContent().get(i).setItemType(1);
            }
        }
    }
}
