/*
 * Collects up to 200 characters of text plus gallery images, uploads each image separately, and
 * publishes the text with the comma-joined ids once every upload has answered. Picked images build
 * up in storeList_path, which the grid adapter displays. Confirm checks the text and images, shows
 * the spinner and starts one upload per image. Each successful response appends an id to fileId,
 * and the response that makes fileId as long as storeList_path calls affirmFeedBack. Publish
 * responses, upload errors and bad upload responses all dismiss the spinner.
 */
package com.tormevo.jiushuixunjia.authenticate;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.tormevo.jiushuixunjia.App;
import com.tormevo.jiushuixunjia.R;
import com.tormevo.jiushuixunjia.me.adapter.IdeaMorePicAdapter;
import com.tormevo.jiushuixunjia.util.GlideEngine;
import com.tormevo.jiushuixunjia.util.ShareUtil;
import com.tormevo.jiushuixunjia.util.TitleUtil;
import com.tormevo.jiushuixunjia.util.ToastUtil;
import com.tormevo.jiushuixunjia.util.UrlUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布文章
 */
public class PublishArticleActivity extends AppCompatActivity {
    /**
     * The same request code serves both the first image button and the adapter's add tile, so
     * onActivityResult handles both picks the same way.
     */
    private int IDEA_FEEDBACK = 10007;
    ImageView iv_back;
    EditText edit_idea;
    TextView tv_char_count;
    ImageView iv_idea_pic;
    TextView tv_affirm_feedback;
    RecyclerView rv_idea_feedback;
    /**
     * This list is shared with morePicAdapter, so it must be changed in place and then followed by
     * notifyDataSetChanged. Its size is the number of ids the publish waits for.
     */
    private ArrayList<LocalMedia> storeList_path = new ArrayList<>();
    /**
     * Upload responses add ids here in the order they complete, which may not be the order the
     * images were picked.
     */
    private List<Integer> fileId = new ArrayList<>();
    private String user_id;
    private ZLoadingDialog dialog;
    private IdeaMorePicAdapter morePicAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleUtil.makeStatusBarTransparent(this);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        App.addDestoryActivity(this, "PublishArticleActivity");
        setContentView(R.layout.activity_publish_article);
        ButterKnife.bind(this);
        try {
            user_id = "" + ShareUtil.getUser(this).getJSONObject("content").getInt("id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        initView();
        initData();
    }

    private void initView() {
        // The grid shows picked images in three columns.
        rv_idea_feedback.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        morePicAdapter = new IdeaMorePicAdapter(storeList_path);
        rv_idea_feedback.setAdapter(morePicAdapter);
        dialog = new ZLoadingDialog(this);
        dialog.setLoadingBuilder(Z_TYPE.CIRCLE)
                .setLoadingColor(Color.BLACK)
                .setHintText("Loading...");
    }

    private void initData() {
        iv_back.setOnClickListener(view -> this.finish());
        edit_idea.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Cuts everything past 200 characters, e.g. a 250-character paste keeps the first
                // 200. The delete fires this method again with length 200, and that second pass
                // only updates the counter.
                if (editable.length() > 200) {
                    editable.delete(200, editable.length());
                }
                tv_char_count.setText(editable.length() + "/200");
            }
        });
        // The first pick allows up to six images.
        iv_idea_pic.setOnClickListener(view -> PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(6)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .forResult(IDEA_FEEDBACK));
        tv_affirm_feedback.setOnClickListener(view -> {
            String content = edit_idea.getText().toString().trim();
            // Text is checked before images. Trimming means whitespace-only input counts as empty.
            if (TextUtils.isEmpty(content)) {
                ToastUtil.showShortToast(this, "请输入反馈内容");
                return;
            }
            if (storeList_path.size() <= 0) {
                ToastUtil.showShortToast(this, "请添加反馈图片");
            } else {
                dialog.show();
                // One upload starts per picked image. Each uploadFile call starts a fresh fileId,
                // so a repeated confirm does not add to ids from an earlier attempt.
                for (int i = 0; i < storeList_path.size(); i++) {
                    File file = new File(storeList_path.get(i).getRealPath());
                    uploadFile(file);
                }
            }
        });
        // The adapter's add tile reopens the picker with a limit the adapter supplies.
        // onActivityResult appends those picks to the same list.
        morePicAdapter.setOpenPhotoAlbum((maxNum) -> PictureSelector.create(PublishArticleActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(maxNum)
                .imageEngine(GlideEngine.createGlideEngine())
                .forResult(IDEA_FEEDBACK));
    }

    /**
     * 反馈内容
     */
    private void affirmFeedBack() {
        // The text is read again here, so edits made while uploads were running are published.
        String content = edit_idea.getText().toString().trim();
        StringBuilder stringBuilder = new StringBuilder();
        // Joins the ids with commas, e.g. [7] becomes "7" and [7, 9, 12] becomes "7,9,12".
        if (fileId.size() == 1) {
            stringBuilder.append(fileId.get(0));
        } else {
            for (int i = 0; i < fileId.size(); i++) {
                if (i != fileId.size() - 1) {
                    stringBuilder.append(fileId.get(i)).append(",");
                } else {
                    stringBuilder.append(fileId.get(i));
                }
            }
        }
        OkHttpUtils.post()
                .url(UrlUtil.Url + "api/appraisal/publish_appraisal")
                .headers(ShareUtil.getToken(getApplicationContext()))
                .addParams("member_id", user_id)
                .addParams("type", "1")
                .addParams("content", content)
                .addParams("images", stringBuilder.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // A network failure only hides the spinner. Tapping confirm again uploads
                        // every image again.
                        dialog.dismiss();

                    }

                    @Override
                    public void onResponse(String response, int i) {
                        dialog.dismiss();
                        try {
                            JSONObject jsonObject1 = new JSONObject(response);
                            int code = jsonObject1.getInt("code");
                            // A 200 response shows success and closes the screen. Any other code
                            // shows the server's msg.
                            if (code == 200) {
                                ToastUtil.showShortToast(PublishArticleActivity.this, "提交成功");
                                finish();
                            } else {
                                ToastUtil.showShortToast(PublishArticleActivity.this, jsonObject1.optString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 上传图片
     */
    private void uploadFile(File file) {
        fileId = new ArrayList<>();
        OkHttpUtils.post()
                .url(UrlUtil.Url + "api/login/uploads")
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addParams("type", "images")
                .addFile("file", "publishName.png", file)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // A failed upload never adds an id, so the count can't reach the image
                        // count and no publish is sent.
                        Log.d("tijiao", "上传图片：" + e.getMessage());
                        dialog.dismiss();
                        ToastUtil.showShortToast(PublishArticleActivity.this, "请求出错");

                    }

                    @Override
                    public void onResponse(String response, int i) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.optInt("code");
                            // The upload endpoint reports success as code 1, unlike the publish
                            // endpoint's 200.
                            if (code == 1) {
                                fileId.add(jsonObject.getInt("id"));
                            } else {
                                dialog.dismiss();
                                ToastUtil.showShortToast(PublishArticleActivity.this, jsonObject.optString("msg"));
                            }
                            // A failed upload never adds an id, so the counts never match and no
                            // publish is sent; the spinner is taken down and the reason shown.
                            if (fileId.size() == storeList_path.size()) {
                                // This fires on the response that brings the count up to the
                                // number of picked images, e.g. the third answer when three images
                                // were picked.
                                affirmFeedBack();
                            }
                        } catch (JSONException e) {
                            // An unparsable response adds no id, so publishing waits forever. The
                            // spinner is dismissed here so the screen does not stay blocked.
                            dialog.dismiss();
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == IDEA_FEEDBACK) {
                // The first successful pick replaces the single add button with the grid.
                iv_idea_pic.setVisibility(View.GONE);
                rv_idea_feedback.setVisibility(View.VISIBLE);
                List<LocalMedia> storeList = PictureSelector.obtainMultipleResult(data);
                // New picks are appended rather than replacing the list, so repeated picks build
                // up. Nothing here filters out an image picked twice.
                storeList_path.addAll(storeList);
                morePicAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unbinding clears the bound view fields before the activity is destroyed.
        ButterKnife.unbind(this);
        super.onDestroy();
    }
}
