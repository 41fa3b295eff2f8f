/*
 * Lets a merchant view and edit its registration profile: company name, short name, mobile number,
 * region, street address, and photos of a license, an ID card front, the store and staff. On start
 * it loads the saved profile, fills the form and keeps every value as an "old" snapshot, and
 * builds a three-level region picker from an asset file. Each picked photo is previewed and
 * uploaded, and the server id it returns is stored for submission. On submit, modifyInfo validates
 * the form and puts only the changed fields into the shared map. It then either saves directly, or
 * first checks whether a WeChat-paid audit fee is due and saves once a pay broadcast arrives.
 */
package com.tormevo.jiushuixunjia.me.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.tormevo.jiushuixunjia.App;
import com.tormevo.jiushuixunjia.R;
import com.tormevo.jiushuixunjia.login.activity.LoginActivity;
import com.tormevo.jiushuixunjia.login.myClass.Three_Sort;
import com.tormevo.jiushuixunjia.me.adapter.MorePicAdapter;
import com.tormevo.jiushuixunjia.util.GetJsonDataUtil;
import com.tormevo.jiushuixunjia.util.GlideEngine;
import com.tormevo.jiushuixunjia.util.GlideRoundTransform;
import com.tormevo.jiushuixunjia.util.PhoneFormatCheckUtils;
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
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//账号需要提交审核，然后再进行修改
public class MyInfoActivity extends AppCompatActivity {
    /**
     * These fields are package-private so MyInfoActivity$$ViewBinder can assign them directly;
     * they are set in onCreate and never reassigned by this class.
     */
    ImageView icon_back;
    EditText edit_name;
    EditText edit_abbreviation;
    EditText edit_mobile;
    /**
     * This view is read-only; its text is the joined province, city and area name, while the code
     * actually submitted is kept separately in cityAreaCode.
     */
    TextView edit_place;
    EditText edit_location;
    ImageView iv_license;
    ImageView iv_legalPerson_ID_person;
    ImageView iv_legalPerson_ID_flower;
    ImageView iv_store_picture;
    RecyclerView rv_store_layout;
    ImageView iv_staff_prove;
    TextView tv_modify_info;
    RelativeLayout rel_door_picture;
    TextView license;
    TextView legalPerson_ID_person;
    TextView legalPerson_ID_flower;
    TextView store_picture;
    TextView staff_prove;
    TextView tv_shiLi;
    LinearLayout lin_myinfo;
    RelativeLayout rlWxpayLayout;
    TextView tvRegisterText;

    /**
     * Request codes passed to PictureSelector.forResult and matched again in onActivityResult;
     * they must stay distinct so each result reaches the right branch.
     */
    private int BUSINENSS_LICENSE = 10001;
    private int IDCARD_JUST = 10002;
    private int IDCARD_BACK = 10003;
    private int STORE = 10004;
    private int STAFF = 10005;

    /**
     * A server photo id of 0 means no photo yet. A non-zero id comes either from the loaded
     * profile or from a successful uploadFile response, and modifyInfo refuses to submit while the
     * license, ID-front or staff id is still 0.
     */
    private int business_license_id = 0;
    private int idcard_just_id = 0;
    private int idcard_back_id = 0;
    /**
     * This list runs parallel to storeList_path, so index i holds the server id of store photo i.
     * It holds 0 while that photo is uploading and stays 0 if the upload fails; add and remove
     * entries in both lists at the same index.
     */
    private ArrayList<Integer> storeList_id_list = new ArrayList<>();
    private int staff_id = 0;

    /**
     * The picked media are kept in fields so the upload thread started in onActivityResult can
     * still read their real paths after that method returns.
     */
    private LocalMedia business_license_path = null;
    private LocalMedia idcard_just_path = null;
    private LocalMedia idcard_back_path = null;
    /**
     * storeList_path is the list given to MorePicAdapter, and notifyDataSetChanged follows every
     * change to it. storeList_path2 holds only the latest batch from one STORE result, so only
     * those new photos get uploaded.
     */
    private ArrayList<LocalMedia> storeList_path = new ArrayList<>();
    private ArrayList<LocalMedia> storeList_path2 = new ArrayList<>();
    private LocalMedia staff_path = null;

    private MorePicAdapter morePicAdapter;

    /**
     * The picker data is index-aligned: options2Items.get(i) lists the city names of province i,
     * and options3Items.get(i).get(j) lists the area names of city j in province i. The picker's
     * three selected positions therefore index all three lists directly.
     */
    private ArrayList<Three_Sort> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    /**
     * Store uploads still awaiting a reply. onActivityResult raises this count by the batch size,
     * and uploadFile lowers it once per reply, whether success or error. While it is above 0,
     * submitting and deleting store photos are refused.
     */
    private int storeUploads = 0;//还没有回复的门店照片上传数
    /**
     * Request parameters built by modifyInfo. GratisExamine and the pay receiver later send this
     * same map through xiugai, so it must keep its contents between submit and payment.
     */
    private Map<String, String> map = new HashMap<>();

    /**
     * isExit becomes true when the company name or mobile number changed, which makes a successful
     * save send the user to LoginActivity instead of just finishing. isClick is false from a
     * passed submit until a request path resets it, which blocks double submission.
     */
    private boolean isExit = false;
    private boolean isClick = true;
    private String mobile;
    /**
     * Area code to submit. It starts at "010" and is replaced by the loaded profile's area or by a
     * picker choice, and modifyInfo compares it with oldArea to decide whether to send it.
     */
    private String cityAreaCode = "010";
    /**
     * The old* values are the snapshot taken in getUserInfo. Before a profile loads they are "" or
     * null, so every filled field counts as changed; for example, a null oldStoreList_id_list
     * never equals the built id string, so store_pic is always sent.
     */
    private String company, oldCompany = "", oldMobile = "", oldArea = "", oldLocation = "", oldAbbreviation = "", oldStoreList_id_list;//完善资料时没有旧资料
    /**
     * The profile record's own id from the loaded content; it is sent as "id" next to user_id.
     */
    private int uid;
    private int oldBusiness_license_id = 0;
    private int oldIdcard_just_id = 0;
    private int oldIdcard_back_id = 0;
    private int oldStaff_id = 0;

    /**
     * Popup that shows an example staff photo. attributes is the window's layout params, whose
     * alpha is dimmed while the popup is open.
     */
    private PopupWindow popup_shi_li;
    private View inflate_shi_li;
    private WindowManager.LayoutParams attributes;
    /**
     * Fee amount sent to goPay. It is first read from ShareUtil in initData and then replaced by
     * the price that GratisExamine returns.
     */
    private String auditFee = "0.01";//交审核费
    /**
     * The value "wanshan" from the launching intent marks first-time completion, where the short
     * name need not differ from the loaded one.
     */
    private String type = "";//wanshan 是信息没有填写，均不能为空
    private String user_id ;//用户id
    /**
     * Receives broadcasts with the action "通知"; it is set up in initManager and used to continue
     * the save after payment.
     */
    private MyUIReceiver myUiReceiver;

    /**
     * The order of calls matters: setContentView must run before ButterKnife.bind so the views
     * exist, and initView must run before initData because getUserInfo sends the user_id that
     * initView reads. initOnClick also needs popup_shi_li, which initView creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleUtil.makeStatusBarTransparent(this);
        // LAYOUT_FULLSCREEN lets the content draw under the status bar made transparent above, and
        // LIGHT_STATUS_BAR makes its icons dark.
        Window window = getWindow();
        //设置状态栏字色为黑色
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // Registered with App under this name; xiugai later calls App.delAllActivity when it sends
        // the user back to login.
        App.addDestoryActivity(this, "MyInfoActivity");
        setContentView(R.layout.activity_my_info);
        ButterKnife.bind(this);
        initView();
        initData();
        initOnClick();
        initManager();

    }

    //试例
    private void initView() {
        // Both extras are read here, before any request uses them.
        user_id =getIntent().getStringExtra("user_id");
        type = getIntent().getStringExtra("type");
        attributes = getWindow().getAttributes();
        inflate_shi_li = LayoutInflater.from(this).inflate(R.layout.popup_register_shi_li, null, false);
        // The popup fills the width and is 1000 px tall. The transparent background together with
        // focusable and outside-touchable lets a tap outside the popup, or the back key, dismiss
        // it.
        popup_shi_li = new PopupWindow(inflate_shi_li, ViewGroup.LayoutParams.MATCH_PARENT, 1000);
        popup_shi_li.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup_shi_li.setFocusable(true);
        popup_shi_li.setOutsideTouchable(true);
        // Shows the store photos in a three-column grid.
        rv_store_layout.setLayoutManager(new GridLayoutManager(this.getApplicationContext(), 3));//第一个参数上下文
        morePicAdapter = new MorePicAdapter(storeList_path);
        rv_store_layout.setAdapter(morePicAdapter);

    }

    /**
     * getUserInfo is asynchronous, so its response arrives later, after the picker lists below are
     * already built.
     */
    private void initData() {
        auditFee = ShareUtil.getAuditFee(getApplicationContext());
        getUserInfo();
        // The provinces are parsed from province.json in the assets directory.
        String json = new GetJsonDataUtil().getJson(MyInfoActivity.this, "province.json");//获取assets目录下的json文件数据
        options1Items = GetJsonDataUtil.parseData(json);
        // For example, a province with two cities adds a two-name list to options2Items, and a
        // list of two area-name lists to options3Items.
        for (int i = 0; i < options1Items.size(); i++) {
            ArrayList<String> options2ItemsTemp = new ArrayList<>();
            ArrayList<ArrayList<String>> options3ItemsTemp = new ArrayList<>();
            for (int x = 0; x < options1Items.get(i).getCityList().size(); x++) {

                options2ItemsTemp.add(options1Items.get(i).getCityList().get(x).getName());
                ArrayList<String> options3ItemsAreaList = new ArrayList<>();

                // The areas are copied into a fresh list, so the picker holds its own list rather
                // than the parsed model's.
                options3ItemsAreaList.addAll(options1Items.get(i).getCityList().get(x).getArea());

                options3ItemsTemp.add(options3ItemsAreaList);

            }
            options2Items.add(options2ItemsTemp);
            options3Items.add(options3ItemsTemp);
        }
    }

    private void initOnClick() {
        // The back icon only finishes the screen, and no changes are saved.
        icon_back.setOnClickListener(v -> finish());//关闭Activity
        edit_place.setOnClickListener(view -> {
            //点击隐藏键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // The soft keyboard is hidden first so it does not cover the picker.
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            //弹出选择器
            OptionsPickerView pvOptions = new OptionsPickerBuilder(MyInfoActivity.this, (options1, options2, options3, v) -> {
                //返回的分别是三个级别的选中位置
                String provinceName = "";
                String cityName = "";
                String areaName = "";
                // Each level is read only when the data at that level is non-empty, and an empty
                // level leaves its name as "".
                if (options1Items.size() > 0) {
                    provinceName = options1Items.get(options1).getPickerViewText();
                }
                if (options2Items.size() > 0
                        && options2Items.get(options1).size() > 0) {
                    cityName = options2Items.get(options1).get(options2);
                }

                if (options2Items.size() > 0
                        && options3Items.get(options1).size() > 0
                        && options3Items.get(options1).get(options2).size() > 0) {
                    areaName = options3Items.get(options1).get(options2).get(options3);
                }
                // The names are joined with no separator for display. The area code, however,
                // comes from the city name alone, so two areas of the same city submit the same
                // code.
                String placeName = provinceName + cityName + areaName;
                //根据地区名称取出对应的code
                cityAreaCode = getCityAreaCode(cityName, this);
                edit_place.setText(placeName);
            })
                    .build();
            // The three lists are passed together so the picker can link province, city and area
            // choices.
            pvOptions.setPicker(options1Items, options2Items, options3Items); //三级联动
            pvOptions.show();
        });
        // Only one license image can be picked, and the result comes back in onActivityResult
        // under BUSINENSS_LICENSE.
        iv_license.setOnClickListener(view -> {
            //点击隐藏键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            //选择照片
            PictureSelector.create(MyInfoActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(1)
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .forResult(BUSINENSS_LICENSE);
        });
        iv_legalPerson_ID_person.setOnClickListener(view -> {
            //点击隐藏键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            //选择照片
            PictureSelector.create(MyInfoActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(1)
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .forResult(IDCARD_JUST);
        });
        iv_legalPerson_ID_flower.setOnClickListener(view -> {
        });
        // Up to six store photos can be picked in this first batch; later batches go through the
        // adapter's plus tile instead.
        iv_store_picture.setOnClickListener(view -> {
            //点击隐藏键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            //选择照片
            PictureSelector.create(MyInfoActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(6)
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .forResult(STORE);
        });
        iv_staff_prove.setOnClickListener(view -> {
            //点击隐藏键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            //选择照片
            PictureSelector.create(MyInfoActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(1)
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .forResult(STAFF);
        });
        //试例弹框
        tv_shiLi.setOnClickListener(view -> {
            // The example image is requested while the popup opens, so it appears once the request
            // returns.
            getStaffPic();
            // The window is dimmed to half opacity behind the popup, and onDismiss restores it.
            attributes.alpha = 0.5f;
            getWindow().setAttributes(attributes);
            popup_shi_li.showAtLocation(lin_myinfo, Gravity.CENTER, 0, 0);
        });
        // Restores full opacity however the popup was closed.
        popup_shi_li.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                attributes.alpha = 1;
                getWindow().setAttributes(attributes);
                popup_shi_li.dismiss();
            }
        });
        //确定修改
        tv_modify_info.setOnClickListener(v -> {
            // While a submit is in flight this only shows a wait toast.
            if (isClick) {
                modifyInfo();
            } else {
                ToastUtil.showShortToast(this, "请等待");
            }
        });
    }

    //修改资料
    private void modifyInfo() {
        //之前的数据做对比
        company = edit_name.getText().toString().trim();
        // modifyInfo runs the checks in order, and the first failure shows a toast and returns
        // before isClick or map are touched. Text fields are trimmed, so a field of only spaces
        // counts as empty.
        if (TextUtils.isEmpty(company)) {
            ToastUtil.showShortToast(this, "公司名称不能为空");
            return;
        }

        String abbreviation = edit_abbreviation.getText().toString().trim();
        if (TextUtils.isEmpty(abbreviation)) {
            ToastUtil.showShortToast(this, "个人简称不能为空");
            return;
        }

        // The trimmed mobile number is kept in a field and must pass
        // PhoneFormatCheckUtils.isPhoneLegal.
        mobile = edit_mobile.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.showShortToast(this, "手机号不能为空");
            return;
        } else {
            if (!PhoneFormatCheckUtils.isPhoneLegal(mobile)) {
                ToastUtil.showShortToast(this, "请填写正确的手机号");
                return;
            }
        }

        String area = edit_place.getText().toString().trim();
        if (TextUtils.isEmpty(area)) {
            ToastUtil.showShortToast(MyInfoActivity.this, "店铺地址不能为空");
            return;
        }

        String location = edit_location.getText().toString().trim();
        if (TextUtils.isEmpty(location)) {
            ToastUtil.showShortToast(MyInfoActivity.this, "详细地址不能为空");
            return;
        }
        //判断是否填写信息，若填写照片的seq_id,否则提示上传照片
        if (!type.equals("wanshan")) {//非完善资料时需修改公司简称
            // Outside first-time completion, the short name must differ from the loaded one,
            // otherwise the submit is refused.
            if (abbreviation.equals(oldAbbreviation)) {
                ToastUtil.showShortToast(this, "请修改下公司简称");
                return;
            }
        }
        // An id of 0 means the license photo was never uploaded or its upload failed.
        if (business_license_id == 0) {
            ToastUtil.showShortToast(MyInfoActivity.this, "请添加营业执照");
            return;
        }
        if (idcard_just_id == 0) {
            ToastUtil.showShortToast(MyInfoActivity.this, "请添加身份证正面");
            return;
        }
        // The pending-upload check comes before the id check, so a 0 placeholder that is still
        // uploading reports "wait" instead of "add photos".
        if (storeUploads > 0) {//门店照片还在上传
            ToastUtil.showShortToast(MyInfoActivity.this, "请等待。。。");
            return;
        }
        // contains(0) also catches a store photo whose upload failed and left its placeholder in
        // place.
        if (storeList_id_list.size() == 0 || storeList_id_list.contains(0)) {
            ToastUtil.showShortToast(MyInfoActivity.this, "请添加门店照片");
            return;
        }
        if (staff_id == 0) {
            ToastUtil.showShortToast(MyInfoActivity.this, "请添加员工正面");
            return;
        }
        // isClick is cleared only after every check has passed; each response, error or payment
        // path later sets it back to true.
        isClick = false;
        // For example, ids [12, 15, 20] give "12,15,20," and the delete then removes the trailing
        // comma. The list cannot be empty here because of the size check above.
        StringBuilder storeList = new StringBuilder();
        for (int i = 0; i < storeList_id_list.size(); i++) {
            storeList.append(storeList_id_list.get(i) + ",");
        }
        storeList.delete(storeList.length() - 1, storeList.length());
        // The map is rebuilt on each submit. id and user_id are always sent, and any other key is
        // sent only when it differs from the old snapshot.
        map.clear();
        map.put("id", uid + "");
        map.put("user_id", user_id);//用户id
        if (!oldCompany.equals(company)) {
            map.put("company", company);//公司名称
        }
        if (!oldAbbreviation.equals(abbreviation)) {
            map.put("abbreviation", abbreviation);//简称
        }
        if (!oldMobile.equals(mobile)) {
            map.put("mobile", mobile);//手机号
        }
        // The region is compared by code rather than by display text.
        if (!oldArea.equals(cityAreaCode)) {
            map.put("area", cityAreaCode);
        }
        if (!oldLocation.equals(location)) {
            map.put("location", location);//详细地址
        }
        // Photo ids are compared with the snapshot taken at load time, so re-uploading the same
        // picture still counts as a change, because it gets a new id.
        if (oldBusiness_license_id != business_license_id) {
            map.put("license", business_license_id + "");
        }//营业执照照片ID
        if (oldIdcard_just_id != idcard_just_id) {
            map.put("card_up", idcard_just_id + "");//身份证正面照片ID
        }
        // The rebuilt string uses the same comma format as the loaded store_pic, so an unchanged
        // list compares equal.
        if (!storeList.toString().equals(oldStoreList_id_list)) {
            map.put("store_pic", storeList.toString());
        }//门店照片ID,多个用“,”分隔
        if (oldStaff_id != staff_id) {
            map.put("staff_pic", staff_id + "");
        }//员工照片ID
        // When the company name and mobile number are unchanged, the map is saved directly.
        // Otherwise GratisExamine decides about the fee first. isExit is set after the call
        // returns, but the response only arrives later through the callback, which reads it then.
        if (oldCompany.equals(company) && oldMobile.equals(mobile)) {
            xiugai(map);
            isExit = false;
        } else {
            GratisExamine();
            isExit = true;
        }
    }

    /**
     * Saves the map with the token headers, and on success marks the profile as filled in
     * ShareUtil.
     */
    private void xiugai(Map<String, String> map) {
        OkHttpUtils.post()
                .url(UrlUtil.Url + "api/center/UserAuthEdit")
                .headers(ShareUtil.getToken(getApplicationContext()))
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        isClick = true;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject json = new JSONObject(response);
                            // A code of -10001 is rebroadcast with the action "通知", with the whole
                            // JSON under the extra "key", and handling stops there.
                            if (json.optInt("code") == -10001) {
                                Intent intent = new Intent();
                                intent.putExtra("key", json.toString());
                                intent.setAction("通知");
                                sendBroadcast(intent);
                                return;
                            }
                            // getInt throws when "code" is absent, and the catch below then resets
                            // isClick.
                            if (json.getInt("code") == 200) {
                                ShareUtil.setUpLoadInfo(getApplicationContext(), true);//有信息
                                ShareUtil.setIsHasInfo(getApplicationContext(), true);//有信息
                                // When the company name or mobile number changed, the user is sent
                                // to log in again after the success toast.
                                if (isExit) {
                                    ToastUtil.showShortToast(MyInfoActivity.this, "信息已更改成功,请等待12小时后审核通过");
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                // The wait gives the toast time to show before every
                                                // activity is closed. The new mobile number and
                                                // user_id are stored first so the login screen can
                                                // use them.
                                                Thread.sleep(1500);
                                                isClick = true;
                                                ShareUtil.setRegisterMobile(getApplicationContext(), edit_mobile.getText().toString().trim());
                                                ShareUtil.setRegisterUserId(getApplicationContext(), user_id);
                                                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                                startActivity(intent);
                                                App.delAllActivity();
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }).start();
                                } else {
                                    // Without an identity change, the save only closes this
                                    // screen.
                                    isClick = true;
                                    ToastUtil.showShortToast(MyInfoActivity.this, "信息已更改成功");
                                    finish();
                                }
                            } else {
                                // Any other code shows the server's msg text and re-enables
                                // submit.
                                isClick = true;
                                Toast.makeText(MyInfoActivity.this, json.optString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            isClick = true;
                            e.printStackTrace();
                        }
                    }
                });
    }

    //判断当前手机号是否需要审核
    private void GratisExamine() {
        // The mobile number is read again from the field here without trimming, unlike in
        // modifyInfo.
        String mobile = edit_mobile.getText().toString();
        OkHttpUtils.post()
                .url(UrlUtil.Url + "api/login/GratisExamine")
                .headers(ShareUtil.getToken(getApplicationContext()))
                .addParams("mobile", mobile)
                .addParams("user_id", user_id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        isClick = true;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("判断是否需要审核: ", response);
                        try {
                            JSONObject json = new JSONObject(response);
                            // content may be null when the response has no such object.
                            JSONObject content = json.optJSONObject("content");
                            if (json.optInt("code") == 200) {
                                // Status "0" takes the pay branch: the returned price is stored,
                                // shown in tvRegisterText and then charged through goPay. Any
                                // other status saves at once through xiugai.
                                if (content.optString("status").equals("0") ) {
                                    isClick = true;
                                    String price = content.optString("price");
                                    ShareUtil.setAuditFee(getApplicationContext(), price);
                                    auditFee = price;
                                    //需要显示payView界面
                                    tvRegisterText.setText("入驻火酒网需要交审核费" + price + "元");
                                    rlWxpayLayout.setVisibility(View.VISIBLE);
                                    goPay();

                                } else {
                                    // This save runs on the map built by modifyInfo; the thread
                                    // below then waits 2 s and closes the screen.
                                    xiugai(map);
                                    new Thread(() -> {
                                        try {
                                            ToastUtil.showShortToast(MyInfoActivity.this, "本账号不用交审核费，页面即将关闭");
                                            Thread.sleep(2000);
                                            isClick = true;
                                            finish();
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }).start();
                                }
                            } else {
                                // A non-200 code shows msg and re-enables submit.
                                isClick = true;
                                ToastUtil.showShortToast(MyInfoActivity.this, json.optString("msg"));
                            }
                        } catch (JSONException e) {
                            isClick = true;
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void initManager() {
        // Registered as not exported, so only broadcasts from inside this app reach it.
        myUiReceiver = new MyUIReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("通知");
        ContextCompat.registerReceiver(this, myUiReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        myUiReceiver.SetOnUpdateUIListenner(new UpdateUIListenner() {
            @Override
            public void UpdateUI(String msg) {
                try {
                    // The broadcast's "key" payload is parsed here, and only a code equal to
                    // MsgCode.PAY triggers the save.
                    int kind = new JSONObject(msg).optInt("code");
                    // The pending map from the last submit is saved here, which completes the
                    // fee-paying path.
                    if (kind == MsgCode.PAY) {
                        //支付成功调用接口
                        ToastUtil.showShortToast(MyInfoActivity.this, "支付成功, 资料修改中");
                        xiugai(map);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //调用支付接口
    private void goPay() {
        // Sends user_id, the auditFee amount and type "0". On code 200 it hands the five payment
        // fields in content to WeChatUtil.WeChatPay.
        OkHttpUtils.post()
                .url(UrlUtil.Url + "api/pay/WxPay")
                .addParams("user_id", user_id)//用户id
                .addParams("price", auditFee)//填写订单金额
                .addParams("type", "0")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        isClick = true;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("去支付: ", response);
                        try {
                            JSONObject json = new JSONObject(response);
                            if (json.optInt("code") == 200) {
                                // content is read as a string and parsed again, which works
                                // whether the server sends a nested object or a JSON-encoded
                                // string.
                                JSONObject content = new JSONObject(json.optString("content"));
                                Log.d("wx_partnerid: ", content.optString("partnerid"));
                                Log.d("wx_prepayid: ", content.optString("prepayid"));
                                Log.d("wx_noncestr: ", content.optString("noncestr"));
                                Log.d("wx_timestamp: ", content.optString("timestamp"));
                                Log.d("wx_sign: ", content.optString("sign"));
                                WeChatUtil.WeChatPay(getApplicationContext(),
                                        content.optString("partnerid"),
                                        content.optString("prepayid"),
                                        content.optString("noncestr"),
                                        content.optString("timestamp"),
                                        content.optString("sign"));
                            } else {
                                isClick = true;
                                ToastUtil.showShortToast(MyInfoActivity.this, json.optString("msg"));
                            }
                        } catch (JSONException e) {
                            isClick = true;
                            e.printStackTrace();
                        }
                    }
                });
    }

    //获取用户信息
    private void getUserInfo() {
        // Fills the form and takes the old* snapshot that modifyInfo compares against. A code of
        // -10001 is rebroadcast like in xiugai.
        OkHttpUtils.post()
                .url(UrlUtil.Url + "api/center/UserAuth")
                .headers(ShareUtil.getToken(getApplicationContext()))
                .addParams("user_id", user_id)//用户id
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShortToast(MyInfoActivity.this, "请求出错");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject json = new JSONObject(response);
                            if (json.optInt("code") == -10001) {
                                Intent intent = new Intent();
                                intent.putExtra("key", json.toString());
                                intent.setAction("通知");
                                sendBroadcast(intent);
                                return;
                            }
                            if (json.optInt("code") == 200) {
                                JSONObject content = json.getJSONObject("content");
                                edit_name.setText(content.optString("company"));//公司名称
                                edit_abbreviation.setText(content.optString("abbreviation"));//公司简称
                                edit_mobile.setText(content.optString("mobile"));//手机号
                                // The stored area code is shown as a region name through
                                // areaCodeQueryCity.
                                edit_place.setText(areaCodeQueryCity(content.optString("area"), MyInfoActivity.this));//地址,根据地区码查询地区名称
                                edit_location.setText(content.optString("location"));//详细地址
                                // optInt returns 0 for a missing field, so uid and every photo id
                                // default to 0, which means absent.
                                uid = content.optInt("id");
                                oldCompany = content.optString("company");
                                oldAbbreviation = content.optString("abbreviation");
                                oldMobile = content.optString("mobile");
                                // oldArea and cityAreaCode both take the server code, so a region
                                // the user does not touch is not sent again.
                                oldArea = content.optString("area");
                                cityAreaCode = content.optString("area");
                                oldLocation = content.optString("location");
                                oldBusiness_license_id = content.optInt("license");
                                // An id above 0 hides the hint text, shows the stored image, and
                                // sets the current id, so the photo passes modifyInfo without
                                // being uploaded again.
                                if (content.optInt("license") > 0) {//营业执照照片ID
                                    license.setVisibility(View.GONE);
                                    Glide.with(MyInfoActivity.this).load(content.optString("license_url")).into(iv_license);
                                    business_license_id = content.optInt("license");
                                }
                                oldIdcard_just_id = content.optInt("card_up");
                                if (content.optInt("card_up") > 0) {//身份证正面照片ID
                                    legalPerson_ID_person.setVisibility(View.GONE);
                                    Glide.with(MyInfoActivity.this).load(content.optString("card_up_url")).into(iv_legalPerson_ID_person);
                                    idcard_just_id = content.optInt("card_up");
                                }
                                oldIdcard_back_id = content.optInt("card_down");
                                // The comma-separated store_pic string is kept as-is for the
                                // comparison in modifyInfo.
                                oldStoreList_id_list = content.optString("store_pic");
                                if (!TextUtils.isEmpty(content.optString("store_pic"))) {//门店照片ID,多个用“,”分隔
                                    rel_door_picture.setVisibility(View.GONE);
                                    rv_store_layout.setVisibility(View.VISIBLE);
                                    JSONArray store_pic_url = content.optJSONArray("store_pic_url");
                                    // Index i of the id string pairs with index i of the
                                    // store_pic_url array, and this fills the two parallel store
                                    // lists.
                                    String[] split = content.optString("store_pic").split(",");
                                    storeList_path.clear();
                                    for (int i = 0; i < split.length; i++) {
                                        LocalMedia localMedia = new LocalMedia();
                                        // The URL is stored as the real path so the adapter can
                                        // show a server image the same way as a local one.
                                        localMedia.setRealPath(store_pic_url.get(i).toString());
                                        storeList_path.add(localMedia);
                                        storeList_id_list.add(Integer.parseInt(split[i]));
                                    }
                                    // The adapter callbacks are attached here as well, because
                                    // otherwise they are only set after the first new batch is
                                    // picked.
                                    morePicAdapter.notifyDataSetChanged();
                                    //点击加号添加照片
                                    morePicAdapter.setOpenPhotoAlbum(new MorePicAdapter.OpenPhotoAlbum() {
                                        @Override
                                        public void openPA(int count) {
                                            //选择照片
                                            PictureSelector.create(MyInfoActivity.this)
                                                    .openGallery(PictureMimeType.ofImage())
                                                    .maxSelectNum(count)
                                                    .loadImageEngine(GlideEngine.createGlideEngine())
                                                    .forResult(STORE);
                                        }
                                    });
                                    //删除照片
                                    morePicAdapter.setOnChangeCount(new MorePicAdapter.OnChangeCount() {
                                        @Override
                                        public void changeCount(int position) {
                                            // This delete does not check storeUploads, since no
                                            // upload is pending at load time. Once a new batch is
                                            // picked, onActivityResult replaces it with a checked
                                            // version.
                                            storeList_path.remove(position);
                                            storeList_id_list.remove(position);
                                            morePicAdapter.notifyDataSetChanged();
                                        }
                                    });
                                }
                                // The staff photo follows the same rule as the license: an id
                                // above 0 is shown and kept.
                                oldStaff_id = content.optInt("staff_pic");
                                if (content.optInt("staff_pic") > 0) {//员工照片ID
                                    staff_prove.setVisibility(View.GONE);//隐藏textView
                                    Glide.with(MyInfoActivity.this).load(content.optString("staff_pic_url")).into(iv_staff_prove);
                                    staff_id = content.optInt("staff_pic");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //获取实例
    public void getStaffPic() {
        // Asks for the "staff_pic" setting and loads the returned image URL into the popup's
        // iv_shiLi view.
        OkHttpUtils.post()
                .url(UrlUtil.Url + "api/login/Set")
                .headers(ShareUtil.getToken(getApplicationContext()))
                .addParams("field", "staff_pic")//字段
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject json = new JSONObject(response);
                            if (json.optInt("code") == -10001) {
                                Intent intent = new Intent();
                                intent.putExtra("key", json.toString());
                                intent.setAction("通知");
                                sendBroadcast(intent);
                                return;
                            }
                            if (json.optInt("code") == 200) {
                                JSONObject content = json.optJSONObject("content");
                                String staff_pic = content.optString("staff_pic");
                                // The image view is found in the inflated popup content, not in
                                // the activity layout.
                                ImageView iv_shiLi = inflate_shi_li.findViewById(R.id.iv_shiLi);
                                Glide.with(MyInfoActivity.this).load(staff_pic).into(iv_shiLi);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    //图片单文件上传(file：图片文件，img_id:哪张图片，slot:门店照片在列表中的位置)
    private void uploadFile(File file, int img_id, int slot) {
        // Posts one image as a multipart file named myInfo.png. img_id picks the id field that
        // receives the result: 1 license, 2 ID front, 3 ID back, 4 store, 5 staff. slot is used
        // only for 4.
        OkHttpUtils.post()
                .url(UrlUtil.Url + "api/login/uploads")
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addParams("type", "images")//自定义参数
                .addFile("file", "myInfo.png", file)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("tijiao", "上传图片：" + e.getMessage());
                        // The count is lowered on error as well as on response, so storeUploads
                        // returns to 0 once every store upload has replied.
                        if (img_id == 4) storeUploads--;
                        ToastUtil.showShortToast(MyInfoActivity.this, "请求出错");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // It is lowered before parsing, so a malformed response still counts as a
                        // reply.
                        if (img_id == 4) storeUploads--;
                        try {
                            JSONObject json = new JSONObject(response);
                            // This endpoint signals success with code 1, not the 200 used by the
                            // other calls.
                            if (json.optInt("code") == 1) {
                                switch (img_id) {
                                    case 1:
                                        business_license_id = json.getInt("id");//营业执照
                                        break;
                                    case 2:
                                        idcard_just_id = json.getInt("id");//身份证正面
                                        break;
                                    case 3:
                                        idcard_back_id = json.getInt("id");//身份证反面
                                        break;
                                    case 4:
                                        // The returned id replaces the 0 placeholder at its own
                                        // slot. For example, with 2 existing photos and 3 new
                                        // ones, first is 2 and the uploads fill slots 2, 3 and 4.
                                        storeList_id_list.set(slot, json.getInt("id"));//门店照片
                                        Log.d("tijiao", "获取ID:" + json.getInt("id"));
                                        break;
                                    case 5:
                                        staff_id = json.getInt("id");//员工照片
                                        break;
                                }
                            } else {
                                ToastUtil.showShortToast(MyInfoActivity.this, json.optString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * A result is handled only when resultCode is RESULT_OK, so a cancelled pick leaves the
     * existing image and id unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == BUSINENSS_LICENSE) {//营业执照
                license.setVisibility(View.GONE);
                // Only index 0 is read because this picker allowed one selection.
                business_license_path = PictureSelector.obtainMultipleResult(data).get(0);
                // The preview loads getPath with centre crop and a 10-unit corner radius, while
                // the upload uses getRealPath as a file.
                Glide.with(this.getApplicationContext())
                        .load(business_license_path.getPath())
                        .transform(new CenterCrop(), new GlideRoundTransform(this.getApplicationContext(), 10))
                        .into(iv_license);

                // The upload is started from a new thread; its reply still arrives through
                // uploadFile's callback.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        uploadFile(new File(business_license_path.getRealPath()), 1, 0);
                    }
                }).start();
            } else if (requestCode == IDCARD_JUST) {
                legalPerson_ID_person.setVisibility(View.GONE);
                idcard_just_path = PictureSelector.obtainMultipleResult(data).get(0);
                Glide.with(this.getApplicationContext())
                        .load(idcard_just_path.getPath())
                        .transform(new CenterCrop(), new GlideRoundTransform(this.getApplicationContext(), 10))
                        .into(iv_legalPerson_ID_person);

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        uploadFile(new File(idcard_just_path.getRealPath()), 2, 0);
                    }
                }).start();
            } else if (requestCode == IDCARD_BACK) {
                legalPerson_ID_flower.setVisibility(View.GONE);
                idcard_back_path = PictureSelector.obtainMultipleResult(data).get(0);
                Glide.with(this.getApplicationContext())
                        .load(idcard_back_path.getPath())
                        .transform(new CenterCrop(), new GlideRoundTransform(this.getApplicationContext(), 10))
                        .into(iv_legalPerson_ID_flower);

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        uploadFile(new File(idcard_back_path.getRealPath()), 3, 0);
                    }
                }).start();
            } else if (requestCode == STORE) {
                // The hint layout is swapped for the grid once any store photo exists.
                rel_door_picture.setVisibility(View.GONE);
                rv_store_layout.setVisibility(View.VISIBLE);
                // The batch list is cleared so only the photos from this pick are uploaded.
                storeList_path2.clear();
                storeList_path2.addAll(PictureSelector.obtainMultipleResult(data));
                // first is the index where the new batch begins, captured before the placeholders
                // are appended, so each upload knows its slot.
                final int first = storeList_id_list.size();
                for (int i = 0; i < storeList_path2.size(); i++) {
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setRealPath(storeList_path2.get(i).getRealPath());
                    storeList_path.add(localMedia);
                    // A placeholder 0 is added for each new photo; uploadFile swaps it for the
                    // server id at slot first + i.
                    storeList_id_list.add(0);//上传成功后换成照片id，失败仍为0
                }
                // The pending count rises by the batch size before any upload starts, so
                // modifyInfo sees it at once.
                storeUploads += storeList_path2.size();
                morePicAdapter.notifyDataSetChanged();

                //开线程上传服务器，只上传本次新选的照片
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The loop reads storeList_path2 from the background thread, so the batch
                        // must not change until the loop has run.
                        for (int i = 0; i < storeList_path2.size(); i++) {
                            uploadFile(new File(storeList_path2.get(i).getRealPath()), 4, first + i);
                        }
                    }
                }).start();
                //点击加号添加照片
                morePicAdapter.setOpenPhotoAlbum(new MorePicAdapter.OpenPhotoAlbum() {
                    @Override
                    public void openPA(int count) {
                        //选择照片
                        PictureSelector.create(MyInfoActivity.this)
                                .openGallery(PictureMimeType.ofImage())
                                .maxSelectNum(count)
                                .loadImageEngine(GlideEngine.createGlideEngine())
                                .forResult(STORE);
                    }
                });
                //删除照片
                morePicAdapter.setOnChangeCount(new MorePicAdapter.OnChangeCount() {
                    @Override
                    public void changeCount(int position) {
                        // Deletion waits for every reply, because removing an entry would shift
                        // the slots that pending uploads write their ids into.
                        if (storeUploads == 0) {//上传都有了回复才可删除
                            storeList_path.remove(position);
                            storeList_id_list.remove(position);
                            morePicAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.showShortToast(MyInfoActivity.this, "请等待。。。");
                        }
                    }
                });
            } else if (requestCode == STAFF) {
                // The staff photo follows the same flow as the license, with img_id 5.
                staff_prove.setVisibility(View.GONE);//隐藏textView
                staff_path = PictureSelector.obtainMultipleResult(data).get(0);
                Glide.with(this.getApplicationContext())
                        .load(staff_path.getPath())
                        .transform(new CenterCrop(), new GlideRoundTransform(this.getApplicationContext(), 10))
                        .into(iv_staff_prove);

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        uploadFile(new File(staff_path.getRealPath()), 5, 0);
                    }
                }).start();
            }
        }
    }

    //根据地区名称取出对应的地区码，数组项格式为 "地区码*地区名称"
    public static String getCityAreaCode(String city, Context context) {
        // Entries in area_code have the form "code*name". The method returns the code of the first
        // entry whose name is a prefix of city, so with "123*Abc", the city "Abcd" gives "123".
        String[] areaCouty = context.getResources().getStringArray(R.array.area_code);

        if (areaCouty != null) {
            for (String area : areaCouty) {
                int end = area.indexOf("*");
                String tmp = area.substring(end + 1);
                // Because this is a prefix match, entry order decides which code wins when several
                // names are prefixes of the same city.
                if (city.startsWith(tmp)) {
                    return area.substring(0, area.indexOf("*"));
                }
            }

        }

        // "" means no entry matched, and that value is stored as cityAreaCode.
        return "";
    }

    /*
     * 根据地区码查询地区名称*/
    public static String areaCodeQueryCity(String areaCode, Context context) {
        // This is the reverse lookup of getCityAreaCode: it returns the name of the first entry
        // whose code is a prefix of areaCode, so with "123*Abc", the areaCode "1234" gives "Abc".
        String city = "";
        String[] areaCouty = context.getResources().getStringArray(R.array.area_code);


        if (areaCouty != null) {
            for (String area : areaCouty) {
                int end = area.indexOf("*");
                String code = area.substring(0, end);
                // The match is a prefix match, so an earlier entry with a shorter code takes
                // precedence over a later, longer one.
                if (areaCode.startsWith(code)) {
                    return area.substring(area.indexOf("*") + 1, area.length());
                }
            }
        }
        // An unknown or empty areaCode leaves the place text blank; an empty areaCode matches no
        // entry here unless one has an empty code.
        return city;
    }
}
