/*
 * Drives a merchant registration form: it fills a three-level region picker from a bundled
 * province.json, collects company fields and photos, and submits them to the server in chained
 * steps. Each picked photo is uploaded at once on a background thread through uploadFile, which
 * stores the returned server id in a field that submitInfo later requires to be non-zero.
 * Submission runs Register, then AuthSubmit, then GratisExamine, with uploadStep remembering how
 * far it got and isClick blocking repeat taps while a request is in flight. If the account owes an
 * audit fee, goPay starts a WeChat payment, and a 通知 broadcast carrying MsgCode.PAY closes the
 * page. On start, a saved mobile and user id are used to ask whether an earlier application is
 * being audited or was rejected.
 */
package com.tormevo.jiushuixunjia.login.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.tormevo.jiushuixunjia.App;
import com.tormevo.jiushuixunjia.R;
import com.tormevo.jiushuixunjia.login.myClass.Three_Sort;
import com.tormevo.jiushuixunjia.main.activity.RichTextActivity;
import com.tormevo.jiushuixunjia.main.adapter.ImgAdapter;
import com.tormevo.jiushuixunjia.me.adapter.MorePicAdapter;
import com.tormevo.jiushuixunjia.util.GetJsonDataUtil;
import com.tormevo.jiushuixunjia.util.GlideEngine;
import com.tormevo.jiushuixunjia.util.GlideRoundTransform;
import com.tormevo.jiushuixunjia.util.MyUtil;
import com.tormevo.jiushuixunjia.util.PhoneFormatCheckUtils;
import com.tormevo.jiushuixunjia.util.ProgressLoadingDialog;
import com.tormevo.jiushuixunjia.util.ShareUtil;
import com.tormevo.jiushuixunjia.util.TitleUtil;
import com.tormevo.jiushuixunjia.util.ToastUtil;
import com.tormevo.jiushuixunjia.util.UrlUtil;
import com.tormevo.jiushuixunjia.util.upDataUI.MsgCode;
import com.tormevo.jiushuixunjia.util.upDataUI.MyUIReceiver;
import com.tormevo.jiushuixunjia.util.upDataUI.UpdateUIListenner;
import com.tormevo.jiushuixunjia.wxapi.WeChatUtil;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * State here is shared between the UI thread and the photo upload threads: uploadFile writes the
 * id fields and storeList_id_list from worker threads, while submitInfo and the adapter callbacks
 * read them on the UI thread.
 */
public class RegisterActivity extends AppCompatActivity {

    ImageView ivBreak;
    RelativeLayout title;
    RelativeLayout rel_register;
    EditText etRegisterName;
    EditText etRegisterMsg;
    EditText etRegisterPhone;
    TextView tvRegisterAddress;
    EditText etRegisterAddressMsg;
    RelativeLayout rlRegisterBusinessLicense;
    RelativeLayout rlRegisterIdcardJust;
    RelativeLayout rlRegisterIdcardBack;
    RelativeLayout rlRegisterStore;
    RecyclerView rvRegisterStoreLayout;
    RelativeLayout rlRegisterStaff;
    EditText etRegisterStaffPhone;
    TextView tvSubmit;
    TextView tvEnsure;
    View vShadow;
    RelativeLayout rlRegisterTips;
    ImageView ivRegisterBusinessLicense;
    ImageView ivRegisterIdcardJust;
    ImageView ivRegisterIdcardBack;
    ImageView ivRegisterStaff;
    LinearLayout llAgreement;
    TextView tvWxpayButton;
    RelativeLayout rlWxpayLayout;
    LinearLayout llWxpayLayout;
    TextView tvRegisterText;
    TextView tvSettlementAgreement;
    LinearLayout lin_referrer;
    TextView tv_shiLi;
    RelativeLayout rel_notice_layout;
    RelativeLayout rel_refuse;
    TextView tv_refuse;
    TextView tv_chongxintianxie;
    NestedScrollView nsv_register;

    /**
     * Request codes handed to PictureSelector.forResult and matched again in onActivityResult;
     * they must stay distinct so each gallery result reaches the right photo slot.
     */
    private int BUSINENSS_LICENSE = 10001;  // 营业执照
    private int IDCARD_JUST = 10002;        // 身份证 正面
    private int IDCARD_BACK = 10003;        // 身份证 背面
    private int STORE       = 10004;        // 门店照片
    private int STAFF       = 10005;        // 员工照片
    /**
     * Sample popup content, inflated once in initView; getStaffPic looks up iv_shiLi inside it
     * each time the sample is opened.
     */
    private View inflate_shi_li;
    private PopupWindow popup_shi_li;
    private ProgressLoadingDialog progressLoadingDialog;
    /**
     * Server ids set by uploadFile; 0 means the current photo has no finished upload, which
     * submitInfo rejects. Picking a new photo resets its id to 0 before the upload starts, so an
     * older id cannot be submitted with a newer picture.
     */
    private int business_license_id;   //营业执照id
    private int idcard_just_id;         //身份证 正面
    private int idcard_back_id;         //身份证 背面
    private int staff_id;               //员工
    /**
     * Selected photos; null until picked in onActivityResult or prefilled by paddingData, where
     * the real path holds the remote URL instead of a local file.
     */
    private LocalMedia business_license_path = null;
    private LocalMedia idcard_just_path      = null;
    private LocalMedia idcard_back_path      = null;
    /**
     * Backing list of morePicAdapter, edited in place so notifyDataSetChanged shows additions and
     * removals; entry i pairs with entry i of storeList_id_list.
     */
    private ArrayList<LocalMedia> storeList_path  = new ArrayList<>();
    /**
     * Scratch list holding only the latest gallery result for STORE; it is cleared on each pick
     * before being refilled.
     */
    private ArrayList<LocalMedia> storeList_path2 = new ArrayList<>();
    private LocalMedia staff_path = null;
    /**
     * Synchronized because upload threads append to it while the UI thread reads, counts and
     * removes entries.
     */
    private List<Integer> storeList_id_list = Collections.synchronizedList(new ArrayList<>());  // 门店照片集合 id，与门店照片一一对应（上传失败记0）

    /**
     * Parallel picker data: options2Items.get(i) holds the city names of province i and
     * options3Items.get(i).get(j) the areas of city j, so all three must keep the same ordering
     * for the picker indices to line up.
     */
    private ArrayList<Three_Sort> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    private MyUIReceiver myUiReceiver;

    /**
     * Fee string from GratisExamine; it is saved, shown in the payment sheet and passed to goPay,
     * and stays null until that call reports that a fee is owed.
     */
    private String price;//审核费
    /**
     * Window attributes reused to dim the page to 0.5 alpha while the sample popup is open and to
     * restore 1 when it closes.
     */
    private WindowManager.LayoutParams attributes;
    private ImgAdapter imgAdapter;
    private MorePicAdapter morePicAdapter;
    /**
     * Mobile saved after an earlier payment; together with the saved user id it decides whether
     * checkIsShenheing queries the audit status at all.
     */
    private String registerMobile;
    private Intent intent;
    private boolean isTips = false;
    /**
     * Server user id kept as a string, taken first from preferences, then from the intent extra,
     * then from the Register response; it is sent with UserAuth, AuthSubmit, GratisExamine and
     * WxPay.
     */
    private String user_id = "";

    /**
     * Area code sent as "area" in AuthSubmit; it keeps this default until the region picker or
     * paddingData replaces it, and becomes an empty string when the picked city has no match in
     * area_code.
     */
    private String cityAreaCode = "010";

    /**
     * Set false when a store batch is picked and true by its upload thread after the last file, so
     * the delete callback can refuse removals mid-upload; volatile so the UI thread sees the
     * worker's write.
     */
    private volatile boolean storePicIsUpLoad = false;
    /**
     * Submit gate: set false when submitInfo passes validation and set back to true on each error
     * or non-success response, so a second tap during a request only shows a wait toast.
     */
    private boolean isClick = true;

    /**
     * Phone number captured when validation passes; GratisExamine sends it and the payment handler
     * saves it for the next launch.
     */
    private String register_mobile;

    /**
     * Never reset, so after a failure the next tap resumes at the failed step: if Register
     * succeeded but AuthSubmit failed, uploadStep is 1 and the next submit calls upload with the
     * same user_id instead of registering again.
     */
    private int uploadStep = 0;       //0:获取id  1:上传  2:判断是否需要审核

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //透明状态栏
        TitleUtil.makeStatusBarTransparent(this);
        // Lets the layout draw under the transparent status bar with dark icons; initView
        // compensates by padding the title with the status bar height.
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        App.addDestoryActivity(this, "RegisterActivity");
        setContentView(R.layout.activity_register);

        // Main-thread disk and network access is only logged, while the VM policy kills the
        // process when a leaked SQLite or closeable object is detected.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectDiskReads()
                .detectDiskWrites().detectNetwork().penaltyLog().build();
        StrictMode.setThreadPolicy(policy);
        StrictMode.VmPolicy vmpolicy = new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().
                detectLeakedClosableObjects().penaltyLog().penaltyDeath().build();
        StrictMode.setVmPolicy(vmpolicy);

        ButterKnife.bind(this);
        // The order matters: the status request is asynchronous and its handlers touch views
        // later; initData must build morePicAdapter and read the intent user_id before initView
        // may call paddingData, and initOnClick needs the popup that initView creates.
        checkIsShenheing();//本地是否保存了注册手机号码查询审核情况
        initData();
        initView();
        initOnClick();
        initManager();
    }

    /**
     * 检查是否正在审核中
     */
    private void checkIsShenheing() {
        // Both the saved mobile and the saved user id must be non-empty; otherwise no request is
        // made and the form stays as laid out.
        registerMobile = ShareUtil.getRegisterMobile(getApplicationContext());
        user_id = ShareUtil.getRegisterUserId(getApplicationContext());
        if(!TextUtils.isEmpty(registerMobile) && !TextUtils.isEmpty(user_id) ){//若有手机号码
            // MobileLogin is called with empty code and sr_code, and only the response code is
            // used, to pick which panel to show.
            OkHttpUtils.post()
                    .url(UrlUtil.Url + "api/login/MobileLogin")
                    .addParams("mobile",registerMobile)
                    .addParams("code","")
                    .addParams("sr_code","")
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // A network failure only logs, leaving the form visible.
                    Log.d("登录: ", "错误：" + e.getMessage());
                }
                @Override
                public void onResponse(String response, int id) {
                    Log.d("avoid: ", response + "");
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int errCode = jsonObject.optInt("code");
                        // 401 hides the form and its shadow and shows the audit notice instead.
                        if (errCode == 401){//审核中
                            vShadow.setVisibility(View.GONE);
                            nsv_register.setVisibility(View.GONE);
                            rel_notice_layout.setVisibility(View.VISIBLE);//显示审核中通知
                            rel_refuse.setVisibility(View.GONE);//不显示被拒通知
                        }else if (errCode == 402){//被拒绝
                            // paddingData uses user_id as it is when this response arrives, which
                            // may already be the intent extra set by initData.
                            paddingData();
                            vShadow.setVisibility(View.GONE);
                            nsv_register.setVisibility(View.GONE);
                            rel_notice_layout.setVisibility(View.GONE);//不显示审核中通知
                            rel_refuse.setVisibility(View.VISIBLE);//显示被拒通知
                            String content = jsonObject.optString("content") + ", 请重新填写资料";
                            SpannableStringBuilder builder = new SpannableStringBuilder(content);
                            //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
                            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getColor(R.color.colorFF9800));
                            // The colour covers the server message plus the comma appended after
                            // it: for content "blurry" the text is "blurry, 请重新填写资料" and the span
                            // [0, 7) colours "blurry,".
                            builder.setSpan(foregroundColorSpan, 0,jsonObject.optString("content").length() + 1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            tv_refuse.setText(builder);
                        }else if (errCode == 200 || errCode == 403){//清除本地保存的注册信息
                            // 200 or 403 clear the registration in memory and in preferences, so
                            // the next launch makes no status query; any other code leaves the
                            // saved values untouched.
                            user_id = "";
                            ShareUtil.setRegisterMobile(getApplicationContext(),"");
                            ShareUtil.setRegisterUserId(getApplicationContext(),"");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private void initData() {
        // Three-column grid of store photos; the adapter holds storeList_path itself, so later
        // list edits only need notifyDataSetChanged.
        rvRegisterStoreLayout.setLayoutManager(new GridLayoutManager(getApplicationContext(),3));
        morePicAdapter = new MorePicAdapter(storeList_path);
        rvRegisterStoreLayout.setAdapter(morePicAdapter);

        intent = getIntent();
        isTips = intent.getBooleanExtra("isTips",false);
        // getIntExtra yields an int, so the id becomes its decimal string; the hasExtra check
        // keeps the saved id when the caller passed none, instead of overwriting it with "0".
        if (intent.hasExtra("user_id")) {//没有传入时保留本地保存的注册id
            user_id = String.valueOf(intent.getIntExtra("user_id",0));
        }

        try {
            // Builds the picker levels from the bundled JSON; if parsing throws partway, the catch
            // only logs, leaving the lists with whatever provinces were added before the
            // exception.
            String json = new GetJsonDataUtil().getJson(this, "province.json");//读取province.json数据
            options1Items = GetJsonDataUtil.parseData(json);//转成实体
            for (int i = 0; i < options1Items.size(); i++) {//遍历省份
                ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
                ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）
                // For each city, its name goes into the second level and a copy of its area list
                // into the third, keeping index j aligned across both.
                for (int j = 0; j < options1Items.get(i).getCityList().size(); j++) {//遍历该省份的所有城市
                    String CityName = options1Items.get(i).getCityList().get(j).getName();//添加城市
                    CityList.add(CityName);
                    ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表
                    City_AreaList.addAll(options1Items.get(i).getCityList().get(j).getArea());
                    Province_AreaList.add(City_AreaList);//添加该省所有地区数据
                }
                options2Items.add(CityList);
                options3Items.add(Province_AreaList);
            }
        } catch (Exception e) {
            Log.d("报错了: ", "error:" + e);
        }
    }

    private void initView() {
        progressLoadingDialog = new ProgressLoadingDialog(this);
        attributes = this.getWindow().getAttributes();
        inflate_shi_li = LayoutInflater.from(this).inflate(R.layout.popup_register_shi_li, null, false);

        // Full width and a fixed 1000-pixel height; the transparent background together with the
        // outside-touchable flag lets a tap outside the popup close it.
        popup_shi_li = new PopupWindow(inflate_shi_li, WindowManager.LayoutParams.MATCH_PARENT, 1000);
        popup_shi_li.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup_shi_li.setFocusable(true);               //设置PopupWindow可获得焦点
        popup_shi_li.setOutsideTouchable(true);        //设置PopupWindow外部可触摸

        // Top padding adds the status bar height because the layout extends under the bar.
        title.setPadding(30,TitleUtil.getStatusBarHeight(this) + 30,30,40);//适配状态栏，位于TitleUtil工具类
        MyUtil.closeRecyclerViewRefreshAnim(rvRegisterStoreLayout);

        // Opened with isTips: the shadow and referrer section are hidden and the form is prefilled
        // from the server.
        if(isTips){//tips带用户信息进来
            vShadow.setVisibility(View.GONE);
            rlRegisterTips.setVisibility(View.VISIBLE);
            lin_referrer.setVisibility(View.GONE);//隐藏推荐人信息
            paddingData();
        }
    }
    //填充用户数据
    private void paddingData() {

        // Loads the existing application for user_id with the saved token header and copies it
        // into the form; each prefilled photo gets the server id as well as a LocalMedia holding
        // its URL, so submitInfo's null and zero checks pass without uploading again.
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(UrlUtil.Url + "api/center/UserAuth");
        postFormBuilder.headers(ShareUtil.getToken(getApplicationContext()));
        postFormBuilder.addParams("user_id",user_id);
        // Network errors are ignored, leaving the form empty.
        postFormBuilder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }
            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Code -10001 is not handled here; the whole JSON is rebroadcast under action
                    // 通知 in extra "key", the same action initManager registers for.
                    if(jsonObject.optInt("code") == -10001){
                        Intent intent = new Intent();
                        intent.putExtra("key",jsonObject.toString());
                        intent.setAction("通知");
                        sendBroadcast(intent);
                        return;
                    }
                    if (jsonObject.optInt("code") == 200){
                        JSONObject content = jsonObject.optJSONObject("content");
                        //公司名称
                        etRegisterName.setText(content.optString("company"));
                        //个人简称
                        etRegisterMsg.setText(content.optString("abbreviation"));
                        //手机号码
                        etRegisterPhone.setText(content.optString("mobile"));
                        //区域
                        String area = areaCodeQueryCity(content.optString("area"),RegisterActivity.this);
                        tvRegisterAddress.setText(area);
                        //详细地址
                        etRegisterAddressMsg.setText(content.optString("location"));
                        // The code is stored as returned, while the text shown comes from
                        // areaCodeQueryCity, which yields an empty string when no entry matches.
                        cityAreaCode = content.optString("area");

                        //营业执照
                        if(content.optInt("license") > 0){
                            rlRegisterBusinessLicense.setVisibility(View.GONE);
                            ivRegisterBusinessLicense.setVisibility(View.VISIBLE);

                            Glide.with(RegisterActivity.this).load(content.optString("license_url")).into(ivRegisterBusinessLicense);

                            LocalMedia media = new LocalMedia();
                            media.setRealPath(content.optString("license_url"));
                            business_license_path = media;
                            business_license_id = content.optInt("license");
                        }
                        //身份证正面
                        if(content.optInt("card_up") > 0){
                            rlRegisterIdcardJust.setVisibility(View.GONE);
                            ivRegisterIdcardJust.setVisibility(View.VISIBLE);

                            Glide.with(RegisterActivity.this).load(content.optString("card_up_url")).into(ivRegisterIdcardJust);

                            LocalMedia media = new LocalMedia();
                            media.setRealPath(content.optString("card_up_url"));
                            idcard_just_path = media;
                            idcard_just_id = content.optInt("card_up");
                        }
                        //门店照片 store_pic 字符串   store_pic_url  数组
                        String store_pic = content.optString("store_pic");
                        if(!TextUtils.isEmpty(store_pic)){
                            rlRegisterStore.setVisibility(View.GONE);
                            rvRegisterStoreLayout.setVisibility(View.VISIBLE);
                            String[] storePicId     = store_pic.split(",");
                            //门店相片图片地址
                            JSONArray jsonArray = content.optJSONArray("store_pic_url");
                            for (int a = 0; a < storePicId.length; a++) {
                                LocalMedia media = new LocalMedia();
                                media.setRealPath(jsonArray.get(a).toString());
                                storeList_path.add(media);
                                storeList_id_list.add(Integer.parseInt(storePicId[a]));
                            }
                            morePicAdapter.notifyDataSetChanged();
                            // The adapter decides the count passed to maxSelectNum; the picked
                            // images come back through onActivityResult with STORE.
                            morePicAdapter.setOpenPhotoAlbum(new MorePicAdapter.OpenPhotoAlbum() {
                                @Override
                                public void openPA(int count) {
                                    PictureSelector.create(RegisterActivity.this)
                                            .openGallery(PictureMimeType.ofImage())   //图片类型：全部/视频/图片
                                            .maxSelectNum(count)        //相册可以选择几张图片
                                            .loadImageEngine(GlideEngine.createGlideEngine())
                                            .forResult(STORE);          //请求码
                                }
                            });
                            // Removes the same index from both parallel lists so photo i keeps
                            // pointing at id i.
                            morePicAdapter.setOnChangeCount(new MorePicAdapter.OnChangeCount() {
                                @Override
                                public void changeCount(int a) {
                                    storeList_path.remove(a);
                                    storeList_id_list.remove(a);
                                    morePicAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                        //员工照片
                        if(content.optInt("staff_pic") > 0){
                            rlRegisterStaff.setVisibility(View.GONE);
                            ivRegisterStaff.setVisibility(View.VISIBLE);

                            Glide.with(RegisterActivity.this).load(content.optString("staff_pic_url")).into(ivRegisterStaff);

                            LocalMedia media = new LocalMedia();
                            media.setRealPath(content.optString("staff_pic_url"));
                            staff_path = media;
                            staff_id = content.optInt("staff_pic");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initOnClick() {
        //返回上一级
        ivBreak.setOnClickListener(view -> {
            finish();
        });
        //所属区域
        tvRegisterAddress.setOnClickListener(view -> {
            // Hides the soft keyboard before the picker opens; every photo handler below does the
            // same before opening the gallery.
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            OptionsPickerView pvOptions = new OptionsPickerBuilder(RegisterActivity.this, (options1, options2, options3, v) -> {
                //返回的分别是三个级别的选中位置
                String opt1tx = options1Items.size() > 0 ? options1Items.get(options1).getPickerViewText() : "";//省
                String opt2tx = options2Items.size() > 0 && options2Items.get(options1).size() > 0 ? options2Items.get(options1).get(options2) : "";//市（区）
                String opt3tx = options2Items.size() > 0 && options3Items.get(options1).size() > 0 && options3Items.get(options1).get(options2).size() > 0 ? options3Items.get(options1).get(options2).get(options3) : "";//区
                // 这个是地区名
                String tx = opt1tx + opt2tx + opt3tx;
                // 这个是地区code
                cityAreaCode = getCityAreaCode(opt2tx,this);
                tvRegisterAddress.setText(tx);
            }).build();
            // The three lists must be passed together so the picker can index cities and areas by
            // the chosen province.
            pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
            pvOptions.show();
        });
        //营业执照
        rlRegisterBusinessLicense.setOnClickListener(view -> {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            PictureSelector.create(RegisterActivity.this)
                    .openGallery(PictureMimeType.ofImage())   //图片类型：全部/视频/图片
                    .maxSelectNum(1)                // 相册可以选择1张图片
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .forResult(BUSINENSS_LICENSE);          //请求码
        });
        ivRegisterBusinessLicense.setOnClickListener(view -> {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            PictureSelector.create(RegisterActivity.this)
                    .openGallery(PictureMimeType.ofImage())   //图片类型：全部/视频/图片
                    .maxSelectNum(1)                // 相册可以选择1张图片
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .forResult(BUSINENSS_LICENSE);          //请求码
        });
        //身份证 正面
        rlRegisterIdcardJust.setOnClickListener(view -> {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            PictureSelector.create(RegisterActivity.this)
                    .openGallery(PictureMimeType.ofImage())   //图片类型：全部/视频/图片
                    .maxSelectNum(1)                // 相册可以选择1张图片
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .forResult(IDCARD_JUST);          //请求码
        });
        ivRegisterIdcardJust.setOnClickListener(view -> {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            PictureSelector.create(RegisterActivity.this)
                    .openGallery(PictureMimeType.ofImage())   //图片类型：全部/视频/图片
                    .maxSelectNum(1)                // 相册可以选择1张图片
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .forResult(IDCARD_JUST);          //请求码
        });
        //身份证 反面
        rlRegisterIdcardBack.setOnClickListener(view -> {
        });
        // The back-side image view opens the gallery with IDCARD_BACK, whose upload fills
        // idcard_back_id.
        ivRegisterIdcardBack.setOnClickListener(view -> {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            PictureSelector.create(RegisterActivity.this)
                    .openGallery(PictureMimeType.ofImage())   //图片类型：全部/视频/图片
                    .maxSelectNum(1)                // 相册可以选择1张图片
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .forResult(IDCARD_BACK);          //请求码
        });
        //门店照片
        rlRegisterStore.setOnClickListener(view -> {

            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            // The first store pick allows up to six images; later picks go through the adapter's
            // openPA with the count it supplies.
            PictureSelector.create(RegisterActivity.this)
                    .openGallery(PictureMimeType.ofImage())   //图片类型：全部/视频/图片
                    .maxSelectNum(6)                    //相册可以选择6张图片
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .forResult(STORE);          //请求码
        });
        //员工照片
        rlRegisterStaff.setOnClickListener(view -> {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            PictureSelector.create(RegisterActivity.this)
                    .openGallery(PictureMimeType.ofImage())   //图片类型：全部/视频/图片
                    .maxSelectNum(1)                // 相册可以选择1张图片
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .forResult(STAFF);          //请求码
        });
        ivRegisterStaff.setOnClickListener(view -> {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            PictureSelector.create(RegisterActivity.this)
                    .openGallery(PictureMimeType.ofImage())   //图片类型：全部/视频/图片
                    .maxSelectNum(1)                // 相册可以选择1张图片
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .forResult(STAFF);          //请求码
        });
        //结算协议
        tvSettlementAgreement.setOnClickListener(view -> {
            // Fetches the settlement_agreement setting on each tap and, on code 200, opens
            // RichTextActivity with type 4 and the HTML string.
            OkHttpUtils.post()
                    .url(UrlUtil.Url + "api/login/Set")
                    .addParams("field","settlement_agreement")
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.d("TAG", "onError: " + e.getMessage());
                }
                @Override
                public void onResponse(String response, int id) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if(jsonObject.optInt("code") == -10001){
                            Intent intent = new Intent();
                            intent.putExtra("key",jsonObject.toString());
                            intent.setAction("通知");
                            sendBroadcast(intent);
                            return;
                        }
                        if (jsonObject.optInt("code") == 200){
                            JSONObject content = jsonObject.optJSONObject("content");
                            Intent intent = new Intent(getApplicationContext(),RichTextActivity.class);
                            intent.putExtra("type",4);
                            intent.putExtra("html",content.optString("settlement_agreement"));
                            startActivity(intent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        });
        //提交
        tvSubmit.setOnClickListener(view -> {
            // isClick is false while a submit chain is running.
            if(isClick){
                submitInfo();
            }else{
                showToast("请等待");
            }
        });
        //样例示例
        tv_shiLi.setOnClickListener(view -> {
            // The sample image is requested anew on each open; the popup shows at once and Glide
            // fills iv_shiLi when the response arrives.
            getStaffPic();
            attributes.alpha = 0.5f;
            getWindow().setAttributes(attributes);
            popup_shi_li.showAtLocation(rel_register, Gravity.CENTER, 0, 0);
        });
        popup_shi_li.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full window alpha after the popup closes by any route.
                attributes.alpha = 1f;
                getWindow().setAttributes(attributes);
                popup_shi_li.dismiss();


            }
        });
        //微信支付
        tvWxpayButton.setOnClickListener(view -> {
            //支付 goPay(交审核费)
            goPay(price);
        });
        //点击遮罩关闭支付窗口
        rlWxpayLayout.setOnClickListener(view -> {
            // Tapping the dim mask closes the payment sheet and re-enables submit; uploadStep
            // stays 2, so the next submit goes straight to GratisExamine.
            isClick = true;
            rlWxpayLayout.setVisibility(View.GONE);
        });
        //点击LinearLayout区域时防止误关
        llWxpayLayout.setOnClickListener(view -> {
            // The clickable inner panel consumes its own taps, so they do not reach the mask's
            // listener and close the sheet.
            isClick = true;
            Log.d("initOnClick: ", "点击支付窗口防止误关");
        });
        // Leaves the rejection notice for the prefilled form, keeping the referrer field hidden.
        tv_chongxintianxie.setOnClickListener(view -> {
            vShadow.setVisibility(View.VISIBLE);
            nsv_register.setVisibility(View.VISIBLE);
            rel_notice_layout.setVisibility(View.GONE);
            rel_refuse.setVisibility(View.GONE);
            lin_referrer.setVisibility(View.GONE);//隐藏推荐人信息
        });

    }

    //提交资料
    private void submitInfo() {
        // Checks run in order and stop at the first failure with a toast; the photo checks use id
        // == 0 to catch photos whose upload has not finished or did not succeed.
        if(etRegisterName.getText().toString().trim().isEmpty()){
            showToast("请输入公司名称");
            return;
        }
        if(etRegisterMsg.getText().toString().trim().isEmpty()){
            showToast("请输入个人简称");
            return;
        }
        register_mobile = etRegisterPhone.getText().toString().trim();
        if(register_mobile.isEmpty()){
            showToast("请输入手机号码");
            return;
        }
        // The phone check runs only after the empty check, so an empty field gets the more
        // specific message.
        if(!PhoneFormatCheckUtils.isPhoneLegal(etRegisterPhone.getText().toString().trim())){
            showToast("请填写正确的手机号");
            return;
        }
        // This text is the untouched placeholder; any picker choice replaces it.
        if(tvRegisterAddress.getText().toString().equals("--省--市--区") ){
            showToast("请输入公司地址");
            return;
        }
        if(etRegisterAddressMsg.getText().toString().trim().isEmpty()){
            showToast("请输入公司详细地址");
            return;
        }
        if(business_license_path == null || business_license_id == 0){
            showToast("请选择公司营业执照");
            return;
        }
        if(idcard_just_path == null || idcard_just_id == 0){
            showToast("请选择身份证正面照片");
            return;
        }
        // A 0 id means a store upload failed; a shorter id list means uploads are still running.
        // With three photos and two finished uploads, the sizes are 2 and 3, so the wait toast
        // shows.
        if(storeList_path.size() == 0 || storeList_id_list.contains(0)){
            showToast("请选择门店照片");
            return;
        }
        if(storeList_id_list.size() < storeList_path.size()){//门店照片还在上传
            showToast("请等待");
            return;
        }
        if(staff_path == null || staff_id == 0){
            showToast("请选择员工照片");
            return;
        }
        // From here until a failure or the fee sheet, further taps only toast.
        isClick = false;
        if(uploadStep == 0){
            //获取id
            registerUserId();
        }else if(uploadStep == 1){
            //上传
            upload();
        }else if(uploadStep == 2){
            //判断是否需要审核
            GratisExamine();
        }
    }

    private void registerUserId(){
        // Registers the typed mobile to obtain a user id; on code 200 it stores the id and moves
        // on to upload, and any other code or parse error only re-enables submit.
        OkHttpUtils.post().url(UrlUtil.Url + "api/login/Register").addParams("mobile",etRegisterPhone.getText().toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                isClick = true;
            }
            @Override
            public void onResponse(String response, int id) {
                Log.d("register", "获取用户id:" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optInt("code") == 200){
                        JSONObject content = jsonObject.getJSONObject("content");
                        // 获取用户id，保存到全局变量中
                        user_id = content.optString("id");
                        // The step advances before upload runs, so a failed AuthSubmit is retried
                        // without calling Register again.
                        uploadStep = 1;
                        upload();
                    }else{
                        isClick = true;
                    }
                } catch (JSONException e) {
                    isClick = true;
                    e.printStackTrace();
                }
            }
        });
    }
    //上传资料
    private void upload() {
        //门店照片集合
        StringBuilder sb = new StringBuilder();
        // Joins the store ids in list order, which matches storeList_path: ids [12, 15, 20] give
        // "12,15,20"; an empty list gives an empty string.
        for (int a = 0; a < storeList_id_list.size(); a++) {
            sb.append(storeList_id_list.get(a) + ",");
        }
        // 去掉末尾的逗号
        if (sb.length() > 0) {
            sb.delete(sb.length() - 1, sb.length());
        }

        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);                                             //用户id
        params.put("company", etRegisterName.getText().toString());                 //公司名称
        params.put("abbreviation", etRegisterMsg.getText().toString());             //个人简称
        params.put("mobile", etRegisterPhone.getText().toString());                 //手机号码
        params.put("area", cityAreaCode);                                   //所属区域
        params.put("location", etRegisterAddressMsg.getText().toString()); //详细地址
        params.put("license", business_license_id + "");                            //营业执照
        params.put("card_up", idcard_just_id + "");                                 //身份证 正面
        params.put("store_pic", sb.toString() + "");                                //门店 字符串类型
        params.put("staff_pic", staff_id + "");                                     //员工照片
        // Coordinates are always sent as "0".
        params.put("px_lat", "0");                                                  //px_lat 纬度
        params.put("px_lon", "0");                                                  //px_lon 经度
        params.put("qrcode", etRegisterStaffPhone.getText().toString() + "");       //qrcode  推荐人手机号

        for (Map.Entry<String, String> entry : params.entrySet()) {
            Log.d("register", "key:" + entry.getKey() + "---------value:" + entry.getValue());
        }
        // On code 200 the step advances to 2 before GratisExamine runs, so a later retry skips
        // AuthSubmit; other codes show the server message and re-enable submit.
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(UrlUtil.Url + "api/login/AuthSubmit");
        postFormBuilder.params(params);
        postFormBuilder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                isClick = true;
            }
            @Override
            public void onResponse(String response, int id) {
                Log.d("register", "上传: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Log.d("register", "上传: " + jsonObject.toString());
                    if (jsonObject.optInt("code") == 200) {
                        ToastUtil.showShortToast(RegisterActivity.this,jsonObject.optString("msg"));
                        uploadStep = 2;
                        GratisExamine();
                    } else {
                        isClick = true;
                        ToastUtil.showShortToast(RegisterActivity.this,jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    isClick = true;
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 判断本账号是否需要审核费
     */
    private void GratisExamine() {
        // Asks whether the account must pay the audit fee. Status "0" re-enables submit, saves the
        // price and opens the payment sheet; any other status toasts and closes the page after two
        // seconds.
        OkHttpUtils.post()
                .url(UrlUtil.Url + "api/login/GratisExamine")
                .addParams("mobile",register_mobile)
                .addParams("user_id",user_id)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                isClick = true;
            }
            @Override
            public void onResponse(String response, int id) {
                Log.d("register", "判断是否需要审核:" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject content = jsonObject.optJSONObject("content");
                    if (jsonObject.optInt("code") == 200) {
                        if (content.optString("status").equals("0")) {//账号不免费
                            isClick = true;
                            price = content.optString("price");
                            ShareUtil.setAuditFee(getApplicationContext(),price);
                            tvRegisterText.setText("入驻示例网需要交审核费" + price + "元");
                            rlWxpayLayout.setVisibility(View.VISIBLE);
                        } else {//账号免费
                            // A separate thread sleeps two seconds before finish, giving the toast
                            // time on screen.
                            new Thread(() -> {
                                try {
                                    ToastUtil.showShortToast(RegisterActivity.this,"本账号不用交审核费，页面即将关闭");
                                    Thread.sleep(2000);
                                    isClick = true;
                                    finish();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }).start();
                        }
                    } else {
                        isClick = true;
                        ToastUtil.showShortToast(RegisterActivity.this,jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    isClick = true;
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 去支付
     */
    private void goPay(String price) {
        // Requests payment parameters for the price from GratisExamine; content is a JSON string
        // parsed a second time, and its five fields go to WeChatUtil.WeChatPay. A parse error
        // re-enables submit; the page closes only when a 通知 broadcast with MsgCode.PAY reaches the
        // listener set in initManager.
        OkHttpUtils.post()
                .url(UrlUtil.Url + "api/pay/WxPay")
                .addParams("user_id", user_id)
                .addParams("price", price)
                .addParams("type", "0")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                isClick = true;
            }
            @Override
            public void onResponse(String response, int id) {
                Log.d("register", "去支付:" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject content = new JSONObject(jsonObject.optString("content"));
                    Log.d("wx_partnerid: ", content.optString("partnerid"));
                    Log.d("wx_prepayid: ", content.optString("prepayid"));
                    Log.d("wx_noncestr: ", content.optString("noncestr"));
                    Log.d("wx_timestamp: ", content.optString("timestamp"));
                    Log.d("wx_sign: ", content.optString("sign"));
                    WeChatUtil.WeChatPay(getApplicationContext(),content.optString("partnerid"),content.optString("prepayid"),
                            content.optString("noncestr"),content.optString("timestamp"),content.optString("sign"));
                } catch (JSONException e) {
                    isClick = true;
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 动态注册的广播接收者方式
     */
    private void initManager() {
        /* 通知 */
        myUiReceiver = new MyUIReceiver();
        // Listens for action 通知 for the activity's lifetime; onDestroy unregisters it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("通知");
        registerReceiver(myUiReceiver,intentFilter);
        myUiReceiver.SetOnUpdateUIListenner(new UpdateUIListenner() {
            @Override
            public void UpdateUI(String str) {
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    // Only MsgCode.PAY is acted on: the mobile and user id are saved so
                    // checkIsShenheing can query the audit status on the next launch, the sheet is
                    // hidden and the page closes two seconds later.
                    if (jsonObject.optInt("code") == MsgCode.PAY) {//支付成功
                        ToastUtil.showShortToast(RegisterActivity.this,"支付成功，页面即将关闭");
                        ShareUtil.setRegisterMobile(getApplicationContext(),register_mobile);
                        ShareUtil.setRegisterUserId(getApplicationContext(),user_id);
                        rlWxpayLayout.setVisibility(View.GONE);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(2000);
                                    finish();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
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
        // Only RESULT_OK is handled; a cancelled gallery leaves the previous photo and id in
        // place.
        if (resultCode == RESULT_OK) {
            //营业执照
            if (requestCode == BUSINENSS_LICENSE) {
                rlRegisterBusinessLicense.setVisibility(View.GONE);
                ivRegisterBusinessLicense.setVisibility(View.VISIBLE);
                //  加载图片
                List<LocalMedia> localMediaList = PictureSelector.obtainMultipleResult(data);
                business_license_path = localMediaList.get(0);
                business_license_id = 0;//新照片上传成功前没有id
                Glide.with(getApplicationContext()).load(business_license_path.getPath()).transform(new CenterCrop(),new GlideRoundTransform(getApplicationContext(),10)).into(ivRegisterBusinessLicense);
                //  上传服务器
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // uploadFile blocks on the network, so it runs on a new thread; it sets
                        // the id on success and dismisses the loading dialog on every path.
                        uploadFile(new File(business_license_path.getRealPath()), 1);
                    }
                }).start();
                progressLoadingDialog.show();
            }
            //身份证正面
            else if (requestCode == IDCARD_JUST) {
                rlRegisterIdcardJust.setVisibility(View.GONE);
                ivRegisterIdcardJust.setVisibility(View.VISIBLE);
                //  加载图片
                List<LocalMedia> localMediaList = PictureSelector.obtainMultipleResult(data);
                idcard_just_path = localMediaList.get(0);
                idcard_just_id = 0;//新照片上传成功前没有id
                Glide.with(getApplicationContext()).load(idcard_just_path.getPath()).transform(new CenterCrop(),new GlideRoundTransform(getApplicationContext(),10)).into(ivRegisterIdcardJust);
                //  上传服务器
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        uploadFile(new File(idcard_just_path.getRealPath()), 2);
                    }
                }).start();
                progressLoadingDialog.show();
            }
            //身份证反面
            else if (requestCode == IDCARD_BACK) {
                rlRegisterIdcardBack.setVisibility(View.GONE);
                ivRegisterIdcardBack.setVisibility(View.VISIBLE);
                //  加载图片
                List<LocalMedia> localMediaList = PictureSelector.obtainMultipleResult(data);
                // The back side is previewed and uploaded as case 3.
                idcard_back_path = localMediaList.get(0);
                Glide.with(getApplicationContext()).load(idcard_back_path.getPath()).transform(new CenterCrop(),new GlideRoundTransform(getApplicationContext(),10)).into(ivRegisterIdcardBack);
                //  上传服务器
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        uploadFile(new File(idcard_back_path.getRealPath()), 3);
                    }
                }).start();
                progressLoadingDialog.show();
            }
            //门店照片
            else if (requestCode == STORE) {
                rlRegisterStore.setVisibility(View.GONE);
                rvRegisterStoreLayout.setVisibility(View.VISIBLE);
                //  加载图片
                storeList_path2.clear();
                storeList_path2.addAll(PictureSelector.obtainMultipleResult(data));
                storePicIsUpLoad = false;
                // 添加到门店照片列表
                for (int a = 0; a < storeList_path2.size(); a++) {
                    LocalMedia media = new LocalMedia();
                    media.setRealPath(storeList_path2.get(a).getRealPath());
                    storeList_path.add(media);
                }
                morePicAdapter.notifyDataSetChanged();
                //  上传服务器（只上传本次新选的图片）
                final ArrayList<LocalMedia> newStorePics = new ArrayList<>(storeList_path2);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for (int a = 0; a < newStorePics.size(); a++) {
                            uploadFile(new File(newStorePics.get(a).getRealPath()), 4);
                        }
                        storePicIsUpLoad = true;
                    }
                }).start();
                progressLoadingDialog.show();
                // adapter回调
                morePicAdapter.setOpenPhotoAlbum(new MorePicAdapter.OpenPhotoAlbum() {
                    @Override
                    public void openPA(int count) {
                        PictureSelector.create(RegisterActivity.this)
                                .openGallery(PictureMimeType.ofImage())   //图片类型：全部/视频/图片
                                .maxSelectNum(count)        //相册可以选择几张图片
                                .loadImageEngine(GlideEngine.createGlideEngine())
                                .forResult(STORE);          //请求码
                    }
                });
                // Deletion is refused with a toast while storePicIsUpLoad is false, so removing
                // index a cannot shift the lists while the thread still appends ids.
                morePicAdapter.setOnChangeCount(new MorePicAdapter.OnChangeCount() {
                    @Override
                    public void changeCount(int a) {
                        if(storePicIsUpLoad){
                            storeList_path.remove(a);
                            storeList_id_list.remove(a);
                            morePicAdapter.notifyDataSetChanged();
                        }else{
                            Toast.makeText(RegisterActivity.this,"请等待",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
            //员工照片
            else if (requestCode == STAFF) {
                rlRegisterStaff.setVisibility(View.GONE);
                ivRegisterStaff.setVisibility(View.VISIBLE);
                //  加载图片
                List<LocalMedia> localMediaList = PictureSelector.obtainMultipleResult(data);
                // Same single-photo flow as the licence: take the first result, reset the id,
                // preview, then upload as case 5.
                staff_path = localMediaList.get(0);
                staff_id = 0;//新照片上传成功前没有id
                Glide.with(getApplicationContext()).load(staff_path.getPath()).transform(new CenterCrop(),new GlideRoundTransform(getApplicationContext(),10)).into(ivRegisterStaff);
                //  上传服务器
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        uploadFile(new File(staff_path.getRealPath()), 5);
                    }
                }).start();
                progressLoadingDialog.show();
            }
        }
    }

    /*
        上传图片
     */
    private void uploadFile(File file, int i) {
        // Runs synchronously on the calling worker thread. i picks the target: 1 licence, 2 ID
        // front, 3 ID back, 4 store (appended), 5 staff. A JSON code of 1 counts as success here,
        // not the 200 used by the other endpoints.
        Log.d("uploadFile: ", (file.length() + "b"));
        Log.d("uploadFile: ", (file.getName()+ "b"));
        try {
            // The file is sent as form field "file" named tupian.png whatever its real name, with
            // type images both as header and as form param.
            PostFormBuilder builder = OkHttpUtils.post()
                    .url(UrlUtil.Url + "api/login/uploads")
                    .addHeader("type", "images")
                    .addParams("type", "images")
                    .addFile("file", "tupian.png", file);

            Response response = builder.build().execute();
            if (response.isSuccessful()) {
                progressLoadingDialog.dismiss();
                JSONObject jsonObject = new JSONObject(response.body().string());
                int code = jsonObject.getInt("code");
                Log.d("uploadFile: ", jsonObject.toString());
                // getInt throws when "id" is absent, which lands in the catch below without
                // setting any id.
                if (code == 1) {
                    switch (i) {
                        case 1://营业执照
                            business_license_id = jsonObject.getInt("id");
                            break;
                        case 2://身份证正面
                            idcard_just_id = jsonObject.getInt("id");
                            break;
                        case 3://身份证反面
                            idcard_back_id = jsonObject.getInt("id");
                            break;
                        case 4://门店照片
                            storeList_id_list.add(jsonObject.getInt("id"));
                            break;
                        case 5://员工照片
                            staff_id = jsonObject.getInt("id");
                            break;
                    }
                } else {
                    // For store photos a failed upload still appends 0, keeping one id per photo
                    // so submitInfo's size check can complete and its contains(0) check can flag
                    // the failure.
                    if (i == 4) storeList_id_list.add(0);
                    showToast("报错了");
                }
            } else {
                progressLoadingDialog.dismiss();
                // A non-2xx HTTP status is handled like a failed upload: store photos get a 0
                // entry and single photos keep id 0.
                if (i == 4) storeList_id_list.add(0);
                Log.d("uploadFile: ", response.toString());
            }
        } catch (Exception e) {
            Log.d("uploadFile: ", "报错了" + e);
            if (i == 4) storeList_id_list.add(0);
            progressLoadingDialog.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back key event whose action is ACTION_UP is consumed; any other key event goes to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                return true;
            }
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
        // The receiver comes from initManager; the null check covers a destroy before it was
        // registered.
        if (myUiReceiver != null) {
            unregisterReceiver(myUiReceiver);
        }
    }
    /**
     * 避免系统字体影响 有的手机会随着系统字体变大而变大，所以我们在这里对系统字体进行处理，防止系统字体直接影响app的UI
     */
    @Override
    public Resources getResources() {
        // Runs on every resource lookup; the configuration is only updated when the scale differs
        // from 1, so the update happens once per change of the system setting.
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        //禁止textView显示大小受系统设置 大小影响
        if (config.fontScale != 1) {
            config.fontScale = 1;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }

    /******************************************************************
     * 获取 示例图片
     */
    public void getStaffPic(){
        // Reads the staff_pic setting URL and loads it into the sample popup, falling back to the
        // logo drawable when Glide fails. Request errors are ignored, leaving whatever the image
        // view already showed.
        OkHttpUtils.post()
                .url(UrlUtil.Url + "api/login/Set")
                .addParams("field","staff_pic")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }
            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if(jsonObject.optInt("code") == -10001){
                        Intent intent = new Intent();
                        intent.putExtra("key",jsonObject.toString());
                        intent.setAction("通知");
                        sendBroadcast(intent);
                        return;
                    }
                    if (jsonObject.optInt("code") == 200){
                        JSONObject content = jsonObject.optJSONObject("content");
                        String staff_pic = content.optString("staff_pic");
                        ImageView iv_shiLi = inflate_shi_li.findViewById(R.id.iv_shiLi);
                        Glide.with(RegisterActivity.this)
                                .load(staff_pic)
                                .error(R.drawable.logo)
                                .into(iv_shiLi);//此行代码把图片显示到页面上去
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 根据城市名，获取区域编码
     *
     * @param cityName 城市名称
     * @param context 上下文
     * @return 区域编码，未找到时返回空字符串
     */
    public static String getCityAreaCode(String cityName,Context context) {
        // Each area_code entry has the form code*name and must contain '*'. The first entry whose
        // name is a prefix of cityName wins: with the entry "123*Foo", "FooTown" returns "123", so
        // array order decides between names that prefix one another.
        String[] cityCodes = context.getResources().getStringArray(R.array.area_code);
        if (cityCodes != null) {
            for (String info : cityCodes) {
                if (cityName.startsWith(info.substring(info.indexOf("*") + 1))) {
                    return info.substring(0, info.indexOf("*"));
                }
            }
        }

        return "";
    }


    /**
     * 根据区域编码，获取城市名
     *
     * @param cityAreaCode 区域编码
     * @param context 上下文
     * @return 城市名，未找到时返回空字符串
     */
    public static String areaCodeQueryCity(String cityAreaCode,Context context) {
        // Reverse lookup over the same entries: the first entry whose code is a prefix of
        // cityAreaCode gives its name, so "1234" matches the entry "123*Foo" and returns "Foo".
        String[] cityCodes = context.getResources().getStringArray(R.array.area_code);
        if (cityCodes != null) {
            for (String info : cityCodes) {
                if (cityAreaCode.startsWith(info.substring(0,info.indexOf("*")))) {
                    return info.substring( info.indexOf("*") + 1);
                }
            }
        }

        return "";
    }

    /**
     * 封装吐丝
     * @param message 显示的消息
     */
    private void showToast(String message){
        ToastUtil.showShortToast(this,message);
    }

}
