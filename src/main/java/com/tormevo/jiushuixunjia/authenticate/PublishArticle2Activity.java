/*
 * Lets the user pick one image, uploads it as soon as it is chosen, and publishes the returned id
 * when the confirm text is tapped. onCreate binds the views, reads the user id, builds the loading
 * dialog and wires the listeners. Tapping iv01 opens the gallery under IDEA_FEEDBACK1, and
 * onActivityResult passes the picked file to uploadFile. That upload's callback stores the server
 * id in fileId. The confirm button waits until fileId holds an id, then affirmFeedBack posts the
 * ids with the user id and empty content.
 */
package com.tormevo.jiushuixunjia.authenticate;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.tormevo.jiushuixunjia.App;
import com.tormevo.jiushuixunjia.R;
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
public class PublishArticle2Activity extends AppCompatActivity {
    /**
     * These are request codes for picker results; onActivityResult acts only on IDEA_FEEDBACK1.
     */
    public static final int IDEA_FEEDBACK1 = 10001;
    public static final int IDEA_FEEDBACK2 = 10002;
    public static final int IDEA_FEEDBACK3 = 10003;
    public static final int IDEA_FEEDBACK4 = 10004;
    public static final int IDEA_FEEDBACK5 = 10005;
    public static final int IDEA_FEEDBACK6 = 10006;
    public static final int IDEA_FEEDBACK7 = 10007;
    public static final int IDEA_FEEDBACK8 = 10008;
    ImageView iv_back;
    ImageView iv01;
    TextView tv_affirm_feedback;
    private String user_id;
    /**
     * Holds the server ids of uploaded images. uploadFile replaces this list before each upload,
     * and the confirm button treats an empty list as meaning there is no image yet.
     */
    private List<Integer> fileId = new ArrayList<>();
    private ZLoadingDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleUtil.makeStatusBarTransparent(this);
        // Lets the layout draw under the transparent status bar and asks for dark status bar
        // icons, so they stay readable on a light background.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        App.addDestoryActivity(this, "PublishArticle2Activity");
        setContentView(R.layout.activity_publish_article2);
        // Binding must follow setContentView, because it searches the inflated layout. It must
        // also come before initView and initData, which use the bound fields.
        ButterKnife.bind(this);
        try {
            // Reads content.id from the stored user JSON, and the leading "" turns the int into a
            // string, e.g. 42 becomes "42". If the data is missing or malformed, the exception is
            // only logged and user_id stays null.
            user_id = "" + ShareUtil.getUser(this).getJSONObject("content").getInt("id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        initView();
        initData();
    }

    public void onClick(View view){
        // Only iv01 reaches this handler through the binder; any other id does nothing.
        if (view.getId() == R.id.iv01) {
            // The gallery shows only images and allows one selection. The choice comes back
            // through onActivityResult under IDEA_FEEDBACK1.
            PictureSelector.create(PublishArticle2Activity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(1)
                    .imageEngine(GlideEngine.createGlideEngine())
                    .forResult(IDEA_FEEDBACK1);
        }
    }

    private void initData() {
        iv_back.setOnClickListener(view -> this.finish());
        tv_affirm_feedback.setOnClickListener(view -> {
            // fileId is empty until an upload response has added an id, whether the image was
            // never picked, its upload failed or it is still running. In each case the user is
            // asked to add an image.
            if (fileId.size() <= 0) {
                ToastUtil.showShortToast(this, "请添加反馈图片");
            } else {
                // Both callbacks in affirmFeedBack dismiss this dialog.
                dialog.show();
                affirmFeedBack();
            }
        });
    }

    private void initView() {
        dialog = new ZLoadingDialog(this);
        dialog.setLoadingBuilder(Z_TYPE.CIRCLE)
                .setLoadingColor(Color.BLACK)
                .setHintText("Loading...");
    }

    /**
     * 上传图片
     */
    private void uploadFile(File file) {
        // The new list drops the id from any earlier pick, so only the latest image gets
        // published. The list stays empty until this upload answers.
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
                        // A failed upload is only logged. fileId stays empty, so confirm keeps
                        // asking for an image.
                        Log.d("tijiao", "上传图片：" + e.getMessage());

                    }

                    @Override
                    public void onResponse(String response, int i) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.optInt("code");
                            // The upload endpoint reports success as code 1. Any other code leaves
                            // fileId unchanged.
                            if (code == 1) {
                                fileId.add(jsonObject.getInt("id"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void affirmFeedBack() {
        StringBuilder stringBuilder = new StringBuilder();
        // Joins the ids with commas, e.g. [7] becomes "7" and [7, 9] becomes "7,9".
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
        // The request carries the stored token headers, type "1", empty content and the user_id
        // read in onCreate.
        OkHttpUtils.post()
                .url(UrlUtil.Url + "api/appraisal/publish_appraisal")
                .headers(ShareUtil.getToken(getApplicationContext()))
                .addParams("member_id", user_id)
                .addParams("type", "1")
                .addParams("content", "")
                .addParams("images", stringBuilder.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // A network failure only hides the spinner. fileId is kept, so tapping
                        // confirm again resends the same id.
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        dialog.dismiss();
                        try {
                            JSONObject jsonObject1 = new JSONObject(response);
                            int code = jsonObject1.getInt("code");
                            // The publish endpoint reports success as 200, and the screen then
                            // closes. Any other code shows the server's msg and leaves the screen
                            // open.
                            if (code == 200) {
                                ToastUtil.showShortToast(PublishArticle2Activity.this, "提交成功");
                                finish();
                            } else {
                                ToastUtil.showShortToast(PublishArticle2Activity.this, jsonObject1.optString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns a non-OK result and changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == IDEA_FEEDBACK1) {
                List<LocalMedia> storeList = PictureSelector.obtainMultipleResult(data);
                // Only the first item is read, which matches maxSelectNum(1). getRealPath gives
                // the local file that is uploaded.
                File file = new File(storeList.get(0).getRealPath());
                uploadFile(file);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unbinding before super clears the view fields while the activity is torn down.
        ButterKnife.unbind(this);
        super.onDestroy();
    }
}
