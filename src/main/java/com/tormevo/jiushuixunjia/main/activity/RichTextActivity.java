/*
 * Shows a titled page of rich text chosen by the integer "type" extra. onCreate reads the extras
 * first, then initView sets the title and renders the passed "html". For any type above 0 it also
 * posts that type's field name to the server and renders the returned text into the same view.
 * Types 3 and 5 always render fixed text instead of any given html. getResources pins the font
 * scale to 1, so system text size settings do not resize this page.
 */
package com.tormevo.jiushuixunjia.main.activity;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.tormevo.jiushuixunjia.App;
import com.tormevo.jiushuixunjia.R;
import com.tormevo.jiushuixunjia.util.ShareUtil;
import com.tormevo.jiushuixunjia.util.TitleUtil;
import com.tormevo.jiushuixunjia.util.UrlUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zzhoujay.richtext.RichText;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class RichTextActivity extends AppCompatActivity {
    ImageView ivBreak;

    TextView tvTitleText;

    RelativeLayout title;

    TextView tvRichText;
    /**
     * 0 shows only the passed html. 1 to 6 each pick a title and a server field. Any other value
     * leaves the title and field empty.
     */
    private int type = 0;
    private String html;
    private JSONObject userJson;
    /**
     * Read from the "title" extra and used as the page title only when type is 6.
     */
    private String alcoholTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置状态栏透明，字体重设为深色
        TitleUtil.makeStatusBarTransparent(this);
        //设置字体重设为深色
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        //加入App管理器
        App.addDestoryActivity(this, "RichTextActivity");
        //填充页面
        setContentView(R.layout.activity_rich_text);
        //绑定控件
        ButterKnife.bind(this);
        //初始化图片缓存
        RichText.initCacheDir(this);
        //初始化数据
        initData();
        //初始化页面
        initView();
        //初始化点击事件
        initOnClick();
    }

    private void initView() {
        // The top padding adds the status bar height because the layout is drawn under the
        // transparent status bar set in onCreate.
        title.setPadding(30, TitleUtil.getStatusBarHeight(this) + 30, 30, 40);
        setTitleText(type);
        // Type 0 has no server field, so only the intent html is shown. For example, type 2 posts
        // field=privacy_agreement and later renders content.privacy_agreement over the first
        // render.
        if (type > 0) {
            getAgreementHtml();
        }
    }

    /**
     * Expects a reply shaped like {"content": {<field>: text}}. Network errors are ignored and
     * JSON errors are only printed, so the page keeps whatever setTitleText rendered.
     */
    private void getAgreementHtml() {
        OkHttpUtils
                .post()
                .url(UrlUtil.Url + "api/login/Set")
                .addParams("field", getTypeField(type))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("onResponse: ", response);
                        try {
                            JSONObject content = new JSONObject(response).getJSONObject("content");
                            getRichText(content.getString(getTypeField(type)));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void initData() {
        try {
            // A missing "type" gives 0, while html and title may be null. These are read before
            // the user JSON, so they are set even if that parse throws.
            type = getIntent().getIntExtra("type", 0);
            html = getIntent().getStringExtra("html");
            alcoholTitle = getIntent().getStringExtra("title");
            userJson = ShareUtil.getUser(this).getJSONObject("content");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initOnClick() {
        ivBreak.setOnClickListener(view -> {
            finish();
        });
    }

    /**
     * The parameter shadows the html field. Types 3 and 5 replace it with fixed text whatever was
     * passed. Each call renders into tvRichText, so the server reply overwrites the earlier
     * render.
     */
    private void getRichText(String html) {
        if (type == 3) {
            html = "" +
                    "  酒水行情网是一家线上酒类的零售商,供应白酒,红酒,葡萄酒,等酒水" +
                    ".品牌授权,渠道正规.";
        }
        if (type == 5) {
            html = "一、积分获取：积分可以通过充值获取，也可以通过分享获取。\n" +
                    "二、积分用途：发布报价，查看联系方式，报价置顶，首页宣传等。\n" +
                    "三、积分有效期：长期有效";
        }
        RichText.from(html)
                .bind(getApplicationContext())
                .showBorder(false)
                .size(Integer.MAX_VALUE, Integer.MIN_VALUE)
                .into(tvRichText);
    }

    /**
     * Also renders the intent html, so content appears before any server reply. For type 6,
     * alcoholTitle may be null.
     */
    private void setTitleText(int type) {
        String title = "";
        switch (type) {
            case 0:
                title = "图文";
                break;
            case 1:
                title = "用户协议";
                break;
            case 2:
                title = "隐私协议";
                break;
            case 3:
                title = "关于酒水行情网";
                break;
            case 4:
                title = "入驻协议";
                break;
            case 5:
                title = "积分规则";
                break;
            case 6:
                title = alcoholTitle;
                break;
        }
        getRichText(html);
        tvTitleText.setText(title);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RichText.clear(this);
    }

    @Override
    public Resources getResources() {//还原字体大小
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        if (configuration.fontScale != 1) {
            configuration.fontScale = 1;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    /**
     * Maps types 1 to 6 to the server field names. Any other value, 0 included, returns an empty
     * string.
     */
    private String getTypeField(int type) {
        String text = "";
        switch (type) {
            case 1:
                text = "user_agreement";
                break;
            case 2:
                text = "privacy_agreement";
                break;
            case 3:
                text = "about_agreement";
                break;
            case 4:
                text = "settlement_agreement";
                break;
            case 5:
                text = "score_rule";
                break;
            case 6:
                text = "wine_state";
                break;
        }
        return text;
    }
}
