/*
 * Shows one appraisal article in detail, with its images, linked goods and a paged comment list,
 * and lets the user like the article or comments and post comments or replies. onCreate binds
 * views and reads the user id from stored user data. initView then reads the article id and list
 * mode from the intent, sets up both lists and starts the detail and first comment-page requests,
 * and initData wires the back and recommendation clicks. Responses arrive through OkHttpUtils
 * callbacks that fill appraisalBean and the adapters. comPage, reply_id and thisZan are shared
 * between the click handlers and those callbacks.
 */
package com.tormevo.jiushuixunjia.authenticate;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.tormevo.jiushuixunjia.App;
import com.tormevo.jiushuixunjia.R;
import com.tormevo.jiushuixunjia.authenticate.adapter.AuthenticateDatilsAdapter;
import com.tormevo.jiushuixunjia.authenticate.adapter.ImageAdapter;
import com.tormevo.jiushuixunjia.authenticate.bean.AppraisalBean;
import com.tormevo.jiushuixunjia.authenticate.bean.AppraisalListBean;
import com.tormevo.jiushuixunjia.authenticate.bean.CommentsListBean;
import com.tormevo.jiushuixunjia.home.activity.CommodityDetailsActivity;
import com.tormevo.jiushuixunjia.util.GlideRoundTransform;
import com.tormevo.jiushuixunjia.util.ShareUtil;
import com.tormevo.jiushuixunjia.util.TitleUtil;
import com.tormevo.jiushuixunjia.util.ToastUtil;
import com.tormevo.jiushuixunjia.util.UrlUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 鉴定文章详情
 */
public class AuthenticateDatilsActivity extends AppCompatActivity {

    ImageView iv_back;
    ImageView ivHeader;
    ImageView ivImage;
    TextView tvNameMobile;
    TextView tvTime;
    TextView tvContent;
    TextView tvZan;
    TextView tv02;
    RelativeLayout rlZan;
    ImageView ivZan;
    ImageView ivIsCheck;
    TextView rv_send;
    TextView tvTips;
    RecyclerView recyclerView;//图片
    RecyclerView recyclerView01;
    /**
     * Article images, shown three per row and filled from the detail response in setData.
     */
    private ImageAdapter imageAdapter = new ImageAdapter(new ArrayList<>(),R.layout.item_imageadapter);
    private AuthenticateDatilsAdapter authenticateDatilsAdapter = new AuthenticateDatilsAdapter(new ArrayList<>());

    EditText etSend;
    RelativeLayout rlTuijian;
    /**
     * Stays null until the detail response arrives, and is assigned even when the response code is
     * not 200, which is why click handlers also check getContent.
     */
    private AppraisalBean appraisalBean;
    /**
     * Comment page to request; page 1 replaces the list, and later pages are appended.
     */
    private int comPage = 1;
    /**
     * Local copy of the article like count, seeded from the detail response and moved by one on
     * each like tap.
     */
    private int thisZan = 0;
    /**
     * Article id taken from the intent; it is sent as appraisal_id and as be_id for article likes.
     */
    private String comId = "";
    /**
     * The value "MyAuthenticate" gives comment items type 0, and any other value gives type 1.
     */
    private String intentName = "";

    /**
     * Stays "" when the stored user has no content.id, and is then sent as an empty member or user
     * id.
     */
    private String user_id = "";
    /**
     * Comment being replied to; "" or "0" means a top-level comment.
     */
    private String reply_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Draws the layout under a transparent status bar and switches to dark status-bar icons.
        TitleUtil.makeStatusBarTransparent(this);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        App.addDestoryActivity(this, "AuthenticateDatilsActivity");
        setContentView(R.layout.activity_authenticate_datils);
        // Must follow setContentView so that the ids resolve against the inflated layout.
        ButterKnife.bind(this);
        try {
            // Read before initView, because the requests started there send user_id.
            user_id = ShareUtil.getUser(this).getJSONObject("content").getInt("id") + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        initView();
        initData();
    }

    private void initData() {
        iv_back.setOnClickListener(v -> AuthenticateDatilsActivity.this.finish());
        rlTuijian.setOnClickListener(v -> {
            if (appraisalBean == null || appraisalBean.getContent() == null) return;//详情未返回
            startActivity(
                    new Intent(AuthenticateDatilsActivity.this, CommodityDetailsActivity.class)
                    .putExtra("goods_id", appraisalBean.getContent().getGoods_id())
            );
        });
    }

    private void initView() {
        comId = getIntent().getStringExtra("id");
        intentName = getIntent().getStringExtra("name");
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(imageAdapter);
        recyclerView01.setLayoutManager(new LinearLayoutManager(this));
        recyclerView01.setAdapter(authenticateDatilsAdapter);

        // Both requests run at once, so their responses may arrive in either order.
        getAppraisalList();
        getcomments_list();

        etSend.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button is shown only while the input holds text.
                if (s.toString().isEmpty()) {
                    rv_send.setVisibility(View.GONE);
                } else {
                    rv_send.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        rv_send.setOnClickListener(view -> sendText());
        authenticateDatilsAdapter.setOnItemChildClickListener((baseQuickAdapter, view, i) -> {
            // The position i indexes the adapter's current data list.
            CommentsListBean.Content appraiseTabBean =
                    (CommentsListBean.Content) baseQuickAdapter.getData().get(i);
            switch (view.getId()) {
                case R.id.rlZan:
                    int zan = appraiseTabBean.getZan_num();
                    // Toggles the comment like locally, for example a count of 3 not liked becomes
                    // 4 and liked, and another tap returns it to 3. A liked comment whose count is
                    // already 0 returns here without any change or request.
                    if (appraiseTabBean.getMy_is_zan() == 0) {
                        appraiseTabBean.setZan_num(zan + 1);
                        appraiseTabBean.setMy_is_zan(1);
                    } else {
                        if (zan == 0) return;
                        appraiseTabBean.setMy_is_zan(0);
                        appraiseTabBean.setZan_num(zan - 1);
                    }
                    baseQuickAdapter.notifyItemChanged(i);
                    // Type 2 marks a comment like; the local change stays whatever the server
                    // answers.
                    setmake_zan(appraiseTabBean.getComments_id(), 2);
                    break;
                case R.id.tvContent://回复
                    etSend.setHint("回复" + appraiseTabBean.getNickname());
                    // Later sends go out as replies to this comment until a send succeeds.
                    reply_id = appraiseTabBean.getComments_id();
                    break;
            }
        });
        // Tapping a nested reply inside an item reports that reply's id and author name.
        authenticateDatilsAdapter.setChildClick((id, name) -> {
            etSend.setHint("回复" + name);
            reply_id = id;
        });
        authenticateDatilsAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            // The page number moves forward before the fetch, so the response is appended as the
            // next page.
            comPage++;
            getcomments_list();
        });
        rlZan.setOnClickListener(v -> {
            if (appraisalBean == null || appraisalBean.getContent() == null) return;//详情未返回
            // Toggles the article like. For example, a liked article with count 5 goes to 4 and
            // the empty icon, and the text shows "0" if the count would go below zero.
            if (appraisalBean.getContent().getMy_is_zan() == 0) {
                appraisalBean.getContent().setMy_is_zan(1);
                ivZan.setImageResource(R.mipmap.icon_zan_true);
                thisZan++;
            } else {
                appraisalBean.getContent().setMy_is_zan(0);
                ivZan.setImageResource(R.mipmap.icon_zan_false);
                thisZan--;
            }
            tvZan.setText(thisZan < 0 ? "0" : thisZan + "");
            // Type 1 marks an article like, identified by the article id.
            setmake_zan(comId, 1);
        });
    }

    /***
     * 弹出框
     */
    private void showDialog(String comments_id, int positon) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setIcon(R.drawable.logo)//设置标题的图片
                .setTitle("温馨提示：")//设置对话框的标题
                .setMessage("是否删除当前评论？")//设置对话框的内容
                //设置对话框的按钮
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                .setPositiveButton("确定", (dialog, which) -> {
                    // Removes the row from the list first, then asks the server to delete the
                    // comment by id.
                    authenticateDatilsAdapter.removeAt(positon);
                    deleteAppraisal(comments_id);
                    dialog.dismiss();
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /***
     * 删除评论
     */
    private void deleteAppraisal(String id) {
        OkHttpUtils.post().headers(ShareUtil.getToken(this))
                .url(UrlUtil.Url + "api/Appraisal/del_comments")
                .addParams("comments_id", id)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {

            }

            @Override
            public void onResponse(String response, int id) {
                // Only the code and msg of the parsed response are used.
                AppraisalListBean appraisalInfo = new Gson().fromJson(response, AppraisalListBean.class);
                if (appraisalInfo.getCode() == 200) {
                    ToastUtil.showShortToast(AuthenticateDatilsActivity.this, "操作成功");
                } else {
                    ToastUtil.showShortToast(AuthenticateDatilsActivity.this, appraisalInfo.getMsg());
                }
            }
        });
    }

    /**
     * Sends a like toggle for an article (type 1) or a comment (type 2) identified by be_id, and
     * only logs the response.
     */
    private void setmake_zan(String be_id, int type) {
        OkHttpUtils.post().url(UrlUtil.Url + "api/Appraisal/make_zan")
                .addParams("be_id", be_id)
                .addParams("type", type + "")//1文章 2评论
                .addParams("member_id", user_id)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {

            }

            @Override
            public void onResponse(String response, int id) {

                Log.d("onResponse: ", response);
            }
        });
    }

    private void sendText() {
        OkHttpUtils.post().url(UrlUtil.Url + "api/appraisal/publish_comments")
                .addParams("appraisal_id", comId)
                .addParams("reply_id", "".equals(reply_id) ? "0" : reply_id)
                .addParams("content", etSend.getText().toString())
                .addParams("member_id", user_id)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {

            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("onResponse: ", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optInt yields 0 when code is absent, so a response with no code counts as a
                    // failure and changes nothing.
                    if (jsonObject.optInt("code") == 200) {
                        Toast.makeText(AuthenticateDatilsActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                        etSend.setText("");
                        etSend.setHint("请输入评论");
                        // Resets to top-level; "0" is sent as "0" on the next send, just as "" is.
                        reply_id = "0";
                        // Going back to page 1 makes the reload replace the whole comment list.
                        comPage = 1;
                        // Hides the keyboard using the token of whichever view holds focus.
                        View focusView = getCurrentFocus();
                        if (focusView != null) {
                            InputMethodManager input = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            input.hideSoftInputFromWindow(
                                    focusView.getWindowToken(), 0);
                        }
                        getcomments_list();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Clears the bound view fields before the activity is torn down.
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    private void getAppraisalList() {

        OkHttpUtils.post().headers(ShareUtil.getToken(this))
                .url(UrlUtil.Url + "api/Appraisal/appraisal_detail")
                .addParams("user_id", user_id)
                .addParams("appraisal_id", comId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {

            }

            @Override
            public void onResponse(String response, int id) {
                // Assigned before the code check, so a failed response still leaves a non-null
                // bean without content.
                appraisalBean = new Gson().fromJson(response, AppraisalBean.class);
                if (appraisalBean.getCode() == 200) {
                    setData();
                } else {
                    ToastUtil.showShortToast(AuthenticateDatilsActivity.this, appraisalBean.getMsg());
                }
            }
        });
    }

    /**
     * Fetches the comments at page comPage. reply_id is always "0" here, and the token header is
     * sent.
     */
    private void getcomments_list() {
        OkHttpUtils.post().headers(ShareUtil.getToken(this))
                .url(UrlUtil.Url + "api/appraisal/comments_list")
                .addParams("member_id", user_id)
                .addParams("page", comPage + "")
                .addParams("appraisal_id", comId)
                .addParams("reply_id", "0")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // A failed request ends load-more, so no further pages are requested from
                // scrolling.
                authenticateDatilsAdapter.getLoadMoreModule().loadMoreEnd();
            }

            @Override
            public void onResponse(String response, int id) {
                CommentsListBean listInfo = new Gson().fromJson(response, CommentsListBean.class);
                if (listInfo.getCode() == 200) {
                    // Page 1 replaces the adapter data and does not touch the load-more state.
                    if (comPage == 1) {
                        setItemType(listInfo);
                        authenticateDatilsAdapter.setNewInstance(listInfo.getContent());
                    } else {
                        if (listInfo.getContent() != null) {
                            // A page of 9 or more items means more may follow. For example, 9
                            // items keeps load-more active, and 6 items ends it.
                            if (listInfo.getContent().size() >= 9) {
                                authenticateDatilsAdapter.getLoadMoreModule().loadMoreComplete();
                            } else {
                                authenticateDatilsAdapter.getLoadMoreModule().loadMoreEnd();
                            }
                            // Item types must be set before the items reach the adapter.
                            setItemType(listInfo);
                            authenticateDatilsAdapter.addData(listInfo.getContent());
                        } else {
                            authenticateDatilsAdapter.getLoadMoreModule().loadMoreEnd();
                        }

                    }
                } else {
                    ToastUtil.showShortToast(AuthenticateDatilsActivity.this, listInfo.getMsg());
                }
            }
        });
    }

    /**
     * Gives every item in the page the same layout type, chosen by the intent's name extra; a null
     * or empty list is left as it is.
     */
    private void setItemType(CommentsListBean listInfo) {
        if ("MyAuthenticate".equals(intentName)) {
            if (listInfo.getContent() != null && listInfo.getContent().size() > 0) {
                for (int i = 0; i < listInfo.getContent().size(); i++) {
                    listInfo.getContent().get(i).setItemType(0);
                }
            }
        } else {
            if (listInfo.getContent() != null && listInfo.getContent().size() > 0) {
                for (int i = 0; i < listInfo.getContent().size(); i++) {
                    listInfo.getContent().get(i).setItemType(1);
                }
            }
        }
    }


    /***
     * 设置数据
     */
    private void setData() {

        // The avatar is cropped to a circle, and the logo is shown if loading fails.
        Glide.with(this).asBitmap()
                .load(appraisalBean.getContent().getMember_info().getAvatar())
                .transform(new CircleCrop())
                .error(R.drawable.logo).into(ivHeader);
        if (appraisalBean.getContent().getMy_is_zan() == 0) {
            ivZan.setImageResource(R.mipmap.icon_zan_false);
        } else {
            ivZan.setImageResource(R.mipmap.icon_zan_true);
        }
        // Seeds the local like counter that the article like handler moves up and down.
        thisZan = appraisalBean.getContent().getZan_num();

        // The badge is hidden when type is "2" or true_or_false is "0". Otherwise "1" shows the
        // true image and any other value shows the false image; for example, type "1" with
        // true_or_false "2" shows the false image.
        ivIsCheck.setVisibility("2".equals(appraisalBean.getContent().getType()) ||
                "0".equals(appraisalBean.getContent().getTrue_or_false()) ? View.GONE : View.VISIBLE);
        ivIsCheck.setImageResource("1".equals(appraisalBean.getContent().getTrue_or_false()) ?
                R.mipmap.authenticate_aritcle_true : R.mipmap.authenticate_aritcle_false);//0真假不显示 1正品 2假货
        tvZan.setText(appraisalBean.getContent().getZan_num() + "");
        tvNameMobile.setText(appraisalBean.getContent().getMember_info().getNickname());
        tvTime.setText(appraisalBean.getContent().getCreate_time());
        tvContent.setText(appraisalBean.getContent().getContent());

        // Replaces the image grid with the article's image list.
        imageAdapter.setList(appraisalBean.getContent().getImages());
        // Without goods info, the recommendation row and its label are hidden; with it, the goods
        // picture is center-cropped and then rounded.
        if (appraisalBean.getContent().getGoods_info() != null) {
            Glide.with(this)
                    .asBitmap()
                    .load(appraisalBean.getContent().getGoods_info().getPic())
                    .transform(new CenterCrop(),
                            new GlideRoundTransform(this, 10))
                    .error(R.drawable.logo).into(ivImage);
            tvTips.setText(appraisalBean.getContent().getGoods_info().getName());
        }else{
            tv02.setVisibility(View.GONE);
            rlTuijian.setVisibility(View.GONE);
        }
    }

}
