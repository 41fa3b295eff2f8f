/*
 * Collects a feedback text of at most 200 characters plus images picked from the gallery, and
 * posts them with the user id to the server. onCreate reads user_id from the intent, then wires
 * the listeners. Each picker launch returns through onActivityResult under IDEA_FEEDBACK. That
 * branch appends the picks to storeList_path and swaps the single add icon for a three-column grid
 * whose adapter can reopen the picker. Submitting checks the text, posts it with the picture list
 * in string form, then finishes on code 200 or forwards a -10001 reply as a broadcast.
 */
package com.tormevo.jiushuixunjia.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class IdeaFeedbackActivity extends AppCompatActivity {
    ImageView iv_back;
    EditText edit_idea;
    TextView tv_char_count;
    ImageView iv_idea_pic;
    TextView tv_affirm_feedback;
    RecyclerView rv_idea_feedback;

    /**
     * Builds up every image chosen across all picker results and is never cleared here, so a
     * second pick of two images after four gives six entries.
     */
    private ArrayList<LocalMedia> storeList_path = new ArrayList<>();
    /**
     * Request code shared by the icon's picker and the adapter's picker, so both land in the same
     * onActivityResult branch.
     */
    private int IDEA_FEEDBACK = 10006;
    /**
     * Null if the launching intent carried no "user_id" extra; it is sent unchanged with the
     * feedback.
     */
    private String user_id;
    private IdeaMorePicAdapter morePicAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleUtil.makeStatusBarTransparent(this);
        // Lets content draw under the status bar and asks for dark status bar icons on the light
        // background.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        App.addDestoryActivity(this, "IdeaFeedbackActivity");
        setContentView(R.layout.activity_idea_feedback);
        // Must run before initClick, because the listeners are set on the fields this fills.
        ButterKnife.bind(this);
        initData();
        initClick();
    }

    private void initData() {
        Intent intent = getIntent();
        user_id = intent.getStringExtra("user_id");

    }

    private void initClick() {
        iv_back.setOnClickListener(v -> {
            finish();
        });

        edit_idea.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming inside afterTextChanged fires the watcher once more. For example,
                // pasting 250 characters deletes indexes 200 to 249, the second pass sees 200 and
                // the counter shows "200/200".
                if (s.length() > 200) {
                    s.delete(200, s.length());
                }
                tv_char_count.setText(s.length() + "/200");
            }
        });


        iv_idea_pic.setOnClickListener(v -> {
            // Opens the gallery for images only, allows at most six per pick and uses Glide to
            // load thumbnails.
            PictureSelector.create(IdeaFeedbackActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(6).loadImageEngine(GlideEngine.createGlideEngine()).forResult(IDEA_FEEDBACK);
        });

        tv_affirm_feedback.setOnClickListener(v -> {
            affirmFeedBack();
        });
    }

    private void affirmFeedBack() {
        // Trimming makes text made only of spaces count as empty and be refused.
        String content = edit_idea.getText().toString().trim();
        String tag = String.valueOf(iv_idea_pic.getTag());
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showShortToast(IdeaFeedbackActivity.this, "请输入反馈内容");
            return;
        }

        if (TextUtils.isEmpty(tag)) {
            ToastUtil.showShortToast(IdeaFeedbackActivity.this, "请输入反馈图片");
            return;
        }

        // The token goes in the headers, and the pictures go as one "pics" value built from the
        // list's string form.
        OkHttpUtils.post().url(UrlUtil.Url + "api/center/Question")
                .headers(ShareUtil.getToken(getApplicationContext()))
                .addParams("user_id", user_id)
                .addParams("content", content)
                .addParams("pics", storeList_path + "")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object = new JSONObject(response);
                    int code1 = object.optInt("code");
                    // Code -10001 is handled before the normal result. The whole reply is
                    // broadcast under the action string "通知" and neither toast is shown.
                    if (code1 == -10001) {
                        Intent intentBroadcast = new Intent();
                        intentBroadcast.putExtra("key", object.toString());
                        intentBroadcast.setAction("通知");
                        IdeaFeedbackActivity.this.sendBroadcast(intentBroadcast);
                        return;
                    }
                    // optInt above gives 0 when "code" is missing, but getInt throws then. The
                    // reply then ends in the catch below with no toast.
                    int code = object.getInt("code");
                    if (code == 200) {
                        ToastUtil.showShortToast(IdeaFeedbackActivity.this, "反馈成功");
                        finish();
                    } else {
                        ToastUtil.showShortToast(IdeaFeedbackActivity.this, "反馈失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns another result code and leaves the icon, grid and list as
        // they were.
        if (resultCode == RESULT_OK) {
            //意见反馈界面中添加多张图片
            if (requestCode == IDEA_FEEDBACK) {
                // After the first successful pick the add icon stays hidden, so further picks come
                // only through the grid adapter's callback.
                iv_idea_pic.setVisibility(View.GONE);
                rv_idea_feedback.setVisibility(View.VISIBLE);
                List<LocalMedia> localMedia = PictureSelector.obtainMultipleResult(data);
                storeList_path.addAll(localMedia);
                // Each result installs a new layout manager and adapter over the same growing
                // list, so the grid always shows every image picked so far.
                rv_idea_feedback.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
                morePicAdapter = new IdeaMorePicAdapter(storeList_path);
                rv_idea_feedback.setAdapter(morePicAdapter);
                //实现打开图库的接口
                morePicAdapter.setOpenPhotoAlbum(new IdeaMorePicAdapter.OpenPhotoAlbum() {
                    @Override
                    public void openPA(int count) {
                        // The adapter supplies count as the maximum for this pick. The result
                        // returns here under IDEA_FEEDBACK and is appended.
                        PictureSelector.create(IdeaFeedbackActivity.this)
                                .openGallery(PictureMimeType.ofImage())
                                .maxSelectNum(count)
                                .loadImageEngine(GlideEngine.createGlideEngine()).forResult(IDEA_FEEDBACK);
                    }
                });
            }
        }
    }

}
