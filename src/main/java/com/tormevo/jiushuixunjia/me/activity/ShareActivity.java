/*
 * Shows a share poster holding the signed-in user's QR code and lets the user save the poster as
 * an image or share the code's link to WeChat. onCreate reads the user id from stored user data,
 * builds a bottom popup, starts a UserInfo request that fills code_url and loads the QR image, and
 * then wires the clicks. code_url is written by the network callback and read later by both WeChat
 * buttons. lp, the window's attribute object, is shared by the handlers that dim the screen to 0.6
 * while the popup shows and restore it to 1 when it closes.
 */
package com.tormevo.jiushuixunjia.me.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import butterknife.ButterKnife;

import com.tormevo.jiushuixunjia.App;
import com.tormevo.jiushuixunjia.R;
import com.tormevo.jiushuixunjia.util.ShareUtil;
import com.tormevo.jiushuixunjia.util.TitleUtil;
import com.tormevo.jiushuixunjia.util.UrlUtil;
import com.tormevo.jiushuixunjia.wxapi.WeChatUtil;
import com.bumptech.glide.Glide;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

//分享界面
public class ShareActivity extends AppCompatActivity {
    /**
     * Filled by ShareActivity$$ViewBinder during ButterKnife.bind, so these are null before
     * setContentView and bind have run.
     */
    ImageView iv_back;
    LinearLayout lin_share;
    TextView tv_save_poster;
    TextView tv_transmit;
    ImageView iv_qr_code;
    LinearLayout lin_share_photo;
    private View inflate_transmit;
    private WindowManager.LayoutParams lp;
    private PopupWindow popupWindow;
    /**
     * Starts empty and gets the numeric id appended in onCreate, so a failed read leaves the empty
     * string that UserInfo is then sent.
     */
    private String user_id = "";
    /**
     * Null until UserInfo answers; the WeChat buttons pass whatever it holds at click time.
     */
    private String code_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleUtil.makeStatusBarTransparent(ShareActivity.this);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        App.addDestoryActivity(ShareActivity.this, "ShareActivity");
        // setContentView must come before ButterKnife.bind, since binding looks the views up in
        // the inflated layout.
        setContentView(R.layout.activity_share);
        ButterKnife.bind(this);
        if (Build.VERSION.SDK_INT >= 23) {
            String[] mPermissionList = new String[]{
                    "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION",
                    "android.permission.CALL_PHONE", "android.permission.READ_LOGS",
                    "android.permission.READ_PHONE_STATE", "android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.SET_DEBUG_APP", "android.permission.SYSTEM_ALERT_WINDOW",
                    "android.permission.GET_ACCOUNTS", "android.permission.WRITE_APN_SETTINGS"
            };
            // The request is asynchronous, with request code 123; the steps below run at once
            // without waiting for the user's answer.
            ActivityCompat.requestPermissions(this, mPermissionList, 123);
        }
        try {
            JSONObject jsonObject = ShareUtil.getUser(ShareActivity.this);
            JSONObject content = jsonObject.getJSONObject("content");
            int user_id = content.getInt("id");
            // Appending the int to the empty string turns id 42 into "42"; any exception while
            // reading the stored JSON is swallowed and leaves user_id unchanged.
            this.user_id += user_id;

        } catch (Exception e) {

        }
        // init must run before initClick, which sets listeners on the popup and its inflated view;
        // initData only starts a request whose result arrives later.
        init();
        initData();
        initClick();
    }

    private void initData() {
        OkHttpUtils
                .post()
                .url(UrlUtil.Url + "api/center/UserInfo")
                .headers(ShareUtil.getToken(getApplicationContext()))
                .addParams("user_id", user_id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (isDestroyed()) return;//页面已关闭
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // For code -10001 the whole response goes out in a broadcast with
                            // action "通知" under "key", and the QR code is not loaded.
                            if (jsonObject.optInt("code") == -10001) {
                                Intent tongzhi = new Intent();
                                tongzhi.putExtra("key", jsonObject.toString());
                                tongzhi.setAction("通知");
                                sendBroadcast(tongzhi);
                                return;
                            }
                            JSONObject content = jsonObject.optJSONObject("content");
                            if (content == null) return;
                            // optString yields an empty string when the key is absent; Glide loads
                            // whatever is stored and shows R.drawable.logo if that load fails.
                            code_url = content.optString("code_url");

                            Glide.with(ShareActivity.this)
                                    .load(code_url).error(R.drawable.logo)
                                    .into(iv_qr_code);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

    private void init() {
        Intent intent = getIntent();
        String user_id = intent.getStringExtra("user_id");
        // lp is the window's own attribute object; the click handlers change its alpha and reapply
        // it with setAttributes.
        lp = getWindow().getAttributes();
        inflate_transmit = LayoutInflater.from(ShareActivity.this).inflate(R.layout.popup_transmit, null, false);
        popupWindow = new PopupWindow(inflate_transmit, WindowManager.LayoutParams.MATCH_PARENT, 840);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        // A background drawable together with focusable and outside-touchable lets a tap outside
        // or the back key close the popup, which fires the dismiss listener set in initClick.
        popupWindow.setOutsideTouchable(true);
    }

    private void initClick() {
        iv_back.setOnClickListener(v -> {
            finish();
        });
        // 保存海报
        tv_save_poster.setOnClickListener(v -> {
            // buildDrawingCache renders the poster view as currently shown; that bitmap is written
            // by saveImageToGallery, whose boolean picks the toast.
            lin_share_photo.setDrawingCacheEnabled(true);
            lin_share_photo.buildDrawingCache();
            Bitmap bitmap = Bitmap.createBitmap(lin_share_photo.getDrawingCache());
            boolean isSuccess = saveImageToGallery(ShareActivity.this, bitmap);
            if (isSuccess) {
                Toast.makeText(ShareActivity.this, "已保存至图片库", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(ShareActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
            }

        });
        // 分享
        tv_transmit.setOnClickListener(v -> {
            // lin_share only supplies the window; Gravity.BOTTOM with zero offsets places the
            // popup at the bottom edge.
            popupWindow.showAtLocation(lin_share, Gravity.BOTTOM, 0, 0);
            lp.alpha = 0.6f;    //0.0 完全透明,1.0完全不透明
            getWindow().setAttributes(lp);

        });
        // Each share button restores full opacity and closes the popup before handing code_url and
        // the fixed texts to WeChatShare.
        inflate_transmit.findViewById(R.id.iv_weChat_friends).setOnClickListener(v -> {
            lp.alpha = 1f;
            getWindow().setAttributes(lp);
            popupWindow.dismiss();
            // "2" (chat) is sent for the friends button and "1" (Moments) for the circle button below.
            WeChatUtil.WeChatShare(ShareActivity.this,"2","酒水行情网","请点开，识别二维码下载",code_url,R.drawable.logo);

        });
        inflate_transmit.findViewById(R.id.iv_weChat_friends_circle).setOnClickListener(v -> {
            lp.alpha = 1f;
            getWindow().setAttributes(lp);
            popupWindow.dismiss();
            WeChatUtil.WeChatShare(ShareActivity.this,"1","酒水行情网","请点开，识别二维码下载",code_url,R.drawable.logo);

        });
        // Runs on every close, including a tap outside or the back key, where no button has
        // restored the alpha.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
                popupWindow.dismiss();

            }
        });

    }
    /**
     * Writes bmp as a JPEG at quality 60 into a folder named dearxy at the root of external
     * storage and returns the result of compress; an IOException while opening or writing returns
     * false.
     */
    public static boolean saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        String storePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "dearxy";
        File appDir = new File(storePath);
        if (!appDir.exists()) {
            // mkdir creates only this last folder and its result is not checked; if it fails,
            // opening the stream throws and the method returns false.
            appDir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            //通过io流的方式来压缩保存图片
            boolean isSuccess = bmp.compress(Bitmap.CompressFormat.JPEG, 60, fos);
            fos.flush();
            fos.close();

            //保存图片后发送广播通知更新数据库
            Uri uri = Uri.fromFile(file);
            // The media-scanner broadcast for this file URI asks the system to index the new
            // image; it is sent even when compress returned false.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            if (isSuccess) {
                return true;
            } else {
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

}
