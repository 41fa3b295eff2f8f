/*
 * Shows one listing fetched by goods_id and lets the user reserve it or take it down. Once
 * allowed, the user can also open its location in a map app or dial its number. onCreate binds the
 * views, reads the user id from the stored user JSON, and starts requests for the contact-view
 * cost, the listing details and, in onResume, the user's score and admin flag; each response fills
 * fields that later click handlers read. initView builds four PopupWindows once and reuses them,
 * and the shared window attributes are dimmed to alpha 0.5 while one is shown and reset to 1.0
 * when it closes. Reservation runs the count popup, then the cost popup, then ToReserve. A
 * successful reservation, or a details response showing the user is the owner or a prior buyer,
 * sets isCheckAddress, which unlocks the address and phone rows; every request answers code -10001
 * by broadcasting the whole response under action "通知" and stopping.
 */
package com.tormevo.jiushuixunjia.home.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;

import butterknife.ButterKnife;

import com.tormevo.jiushuixunjia.App;
import com.tormevo.jiushuixunjia.R;
import com.tormevo.jiushuixunjia.me.activity.MyInfoActivity;
import com.tormevo.jiushuixunjia.me.activity.MyIntegralActivity;
import com.tormevo.jiushuixunjia.sqlite.dao.SoldOutDao;
import com.tormevo.jiushuixunjia.util.KeyBoardShowListener;
import com.tormevo.jiushuixunjia.util.ShareUtil;
import com.tormevo.jiushuixunjia.util.TimeUtil;
import com.tormevo.jiushuixunjia.util.TitleUtil;
import com.tormevo.jiushuixunjia.util.ToastUtil;
import com.tormevo.jiushuixunjia.util.UrlUtil;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;
import com.bumptech.glide.Glide;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  商品详情页面
 */
public class CommodityDetailsActivity extends AppCompatActivity {
    /**
     * Bound by the paired ViewBinder, so these stay package-visible. lin_commodity_derails is the
     * anchor passed to every showAtLocation call.
     */
    NestedScrollView lin_commodity_derails;
    ImageView iv_back;
    LinearLayout lin_back;
    ImageView iv_image;
    TextView tv_title;
    TextView tv_price;
    TextView tv_count;
    TextView tv_company;
    TextView tv_type;
    TextView tv_place;
    TextView tv_mobile;
    TextView tv_spec;
    TextView tv_special;
    TextView tv_special_once;
    TextView tv_way;
    TextView tv_soldOut;
    TextView tv_to_reserve;
    ImageView iv_mobile;
    ImageView iv_address;
    LinearLayout lin_address;
    LinearLayout lin_mobile;
    /**
     * Listing coordinates read from auth.px_lat and auth.px_lon. They stay 0.0 when missing, and
     * the map buttons pass them into the map URIs.
     */
    private Double px_lon = 0.0;
    private Double px_lat = 0.0;
    private String goods_id;
    /**
     * Reservation count mirrored from the popup's EditText by its TextWatcher, which keeps it
     * within 0..99. The minus and plus buttons step it and rewrite the text.
     */
    private int reserve_count = 0;
    private PopupWindow popup_soldOut;
    private View inflate_soldout;
    /**
     * The launching intent, kept so the back button and a successful takedown can return it with
     * result code 2500.
     */
    private Intent intent;
    private int goods_way;
    private int goods_user_id;
    private String goods_image;
    private String goods_title;
    private int goods_type;
    private double goods_price;
    /**
     * Stock loaded with the listing. The reserve confirm rejects counts above it, and ToReserve
     * subtracts from it only for the label.
     */
    private int goods_stock;
    private String goods_spec;
    private String goods_special;
    private String goods_company;
    private PopupWindow popup_to_reserve;
    private View inflate_to_reserve;
    /**
     * The window's LayoutParams, shared by all popups. Setting alpha and reapplying it with
     * setAttributes is how the screen is dimmed and restored.
     */
    private WindowManager.LayoutParams attributes;
    private String goods_mobile;
    private String goods_place;
    private PopupWindow popup_check_map;
    private View inflate_check_map;
    private PopupWindow popup_check_address_mobile;
    private View inflate_check_address_mobile;
    /**
     * 高德地图
     */
    private boolean gdMap = false;
    /**
     * 百度地图
     */
    private boolean bdMap = false;
    /**
     * Read once in initData. When it is false and ShareUtil.getExamine() is not 1, takedown and
     * reservation show a prompt to complete the profile instead of their popups.
     */
    private boolean isHasInfo;
    private EditText tv_reserve_count;
    /**
     * Replaced in onCreate by content.id from the stored user, so this initial value remains only
     * if that JSON read throws. getGoodsDetails parses it with Integer.parseInt to compare it with
     * the listing owner.
     */
    private String user_id = "89";
    /**
     * Point balance from getUserInfo. It is 0 until that response arrives, and both ToReserve and
     * soldOut refuse to send while it is not positive.
     */
    private int score = 0;
    /**
     * Score label inside the contact-cost popup, found in initView and written by getUserInfo.
     */
    private TextView tvJiFen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置状态栏透明
        TitleUtil.makeStatusBarTransparent(this);
        //全屏布局，状态栏深色图标
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        App.addDestoryActivity(this, "CommodityDetailsActivity");
        setContentView(R.layout.activity_commodity_details);
        // setContentView must come first, because the binder looks the ids up in the inflated
        // layout and throws if one is missing.
        ButterKnife.bind(this);
        try {
            JSONObject content = ShareUtil.getUser(this).getJSONObject("content");
            // user_id becomes the numeric content.id as a string; for example, id 42 gives "42".
            user_id = content.getInt("id") + "";
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This call only starts a request. Its response writes the cost text into the contact
        // popup that initView creates. initView must run before initOnClick, which attaches
        // listeners to the popup views and the EditText that initView creates.
        getDeductScore();
        initView();
        initData();
        initOnClick();
    }

    /**
     * 展示积分
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground. This refreshes a score recharged in
        // MyIntegralActivity, and the admin flag, before the next reservation or takedown.
        getUserInfo();
    }

    /**
     * 初始化Views
     */
    private void initView() {
        // This is the live LayoutParams object, so later alpha changes take effect only when
        // passed back through setAttributes.
        attributes = getWindow().getAttributes();
        //定义查看地址布局
        inflate_check_map = LayoutInflater.from(this).inflate(R.layout.inflate_check_map, null, false);
        //定义弹框
        popup_check_map = new PopupWindow(inflate_check_map, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable plus focusable and outside-touchable lets a touch outside the
        // popup dismiss it. That dismissal fires the dismiss listener set in initOnClick, which
        // restores the window alpha; the three popups below are set up the same way.
        popup_check_map.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup_check_map.setFocusable(true);
        popup_check_map.setOutsideTouchable(true);

        //定义查看手机号和地址布局
        inflate_check_address_mobile = LayoutInflater.from(this).inflate(R.layout.popup_check_address_mobile, null, false);
        //定义弹框
        popup_check_address_mobile = new PopupWindow(inflate_check_address_mobile, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup_check_address_mobile.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup_check_address_mobile.setFocusable(true);
        popup_check_address_mobile.setOutsideTouchable(true);
        //弹框中的积分显示
        tvJiFen = inflate_check_address_mobile.findViewById(R.id.tvJiFen);


        //定义下架布局
        inflate_soldout = LayoutInflater.from(this).inflate(R.layout.popup_soldout, null, false);
        //定义弹框
        popup_soldOut = new PopupWindow(inflate_soldout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup_soldOut.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup_soldOut.setFocusable(true);
        popup_soldOut.setOutsideTouchable(true);

        //定义预订布局
        inflate_to_reserve = LayoutInflater.from(this).inflate(R.layout.popup_to_reserve, null, false);
        //定义弹框
        popup_to_reserve = new PopupWindow(inflate_to_reserve, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup_to_reserve.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup_to_reserve.setFocusable(true);
        popup_to_reserve.setOutsideTouchable(true);
        // Same id as the activity's stock label, but looked up inside the reserve popup, so this
        // is the count EditText and not tv_count.
        tv_reserve_count = inflate_to_reserve.findViewById(R.id.tv_count);
    }

    /**
     * 获取传递过来的数据
     */
    private void initData() {
        intent = getIntent();
        goods_id = intent.getStringExtra("goods_id");
        isHasInfo = ShareUtil.getIsHasInfo(getApplicationContext());
        if ("".equals(goods_id)) {
            ToastUtil.showShortToast(this, "你来晚了，该商品已经被关闭");
            finish();
        }
        getGoodsDetails();
        // Checked once per creation, so a map app installed later is not seen until the activity
        // is created again.
        checkMapApps();
    }

    /**
     * 判断地图
     */
    private void checkMapApps() {
        // An app counts as installed when the package manager knows its package (listed under
        // <queries> in the manifest). These flags decide which map options the address popup shows.
        bdMap = isInstalled("com.baidu.BaiduMap");//百度地图
        gdMap = isInstalled("com.autonavi.minimap");//高德地图
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package this app cannot see, and that is
     * mapped to false. Flags 0 asks for no extra package details.
     */
    private boolean isInstalled(String packageName) {
        try {
            getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 根据goods_id  获取商品详情
     */
    private void getGoodsDetails() {
        // POSTs user_id and goods_id with the stored token headers. The callback fills the detail
        // views and the goods_* fields that reservation, takedown and the map buttons read later.
        // onError is empty, so a network failure changes nothing on screen.
        final PostFormBuilder post = OkHttpUtils.post();
        post.url(UrlUtil.Url + "api/goods/GoodMsgListMsg");
        post.headers(ShareUtil.getToken(getApplication()));
        post.addParams("user_id", user_id);
        post.addParams("goods_id", goods_id);
        post.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String s, int i) {
                Log.d("response", s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optInt("code") == -10001) {
                        Intent intent = new Intent();
                        intent.putExtra("key", jsonObject.toString());
                        intent.setAction("通知");
                        sendBroadcast(intent);
                        return;
                    }
                    // Any other code is ignored with no message shown.
                    if (jsonObject.optInt("code") == 200) {
                        JSONObject content = jsonObject.getJSONObject("content");
                        goods_user_id = content.optInt("user_id");
                        // way picks the price label: 0 gives 出货价 and any other value gives 求购价. It
                        // is also stored with a local takedown record.
                        goods_way = content.optInt("way");//0出货 1 求购
                        if (goods_way == 0) {
                            tv_way.setText("出货价：");
                        } else {
                            tv_way.setText("求购价：");
                        }

                        // Only the first picture of spec_pic is used. Without that list, or with an
                        // empty one, the image is an empty string, and the error icon covers any
                        // image that fails to load.
                        if (content.optJSONArray("spec_pic") != null) {
                            goods_image = content.optJSONArray("spec_pic").optString(0);
                        } else {
                            goods_image = "";
                        }
                        goods_title = content.optString("name");
                        goods_type = content.optInt("type");
                        goods_price = content.optDouble("actual_price");
                        goods_stock = content.optInt("stock");
                        goods_spec = content.optString("spec");
                        goods_special = content.optString("special");
                        String create_time = content.optString("create_time");
                        // create_time is in seconds, and multiplying by 1000 gives the
                        // milliseconds that TimeUtil.formatDateTime takes; for example, "1000"
                        // becomes 1000000. The result goes into tv_type, so that view shows the
                        // posting time, while goods_type is only saved with a takedown.
                        tv_type.setText(TimeUtil.formatDateTime(Long.valueOf(create_time) * 1000, 8));
                        JSONObject auth = content.optJSONObject("auth");
                        // Company, location, mobile and coordinates all come from the nested auth
                        // object.
                        goods_company = auth.optString("company");
                        Glide.with(CommodityDetailsActivity.this).load(goods_image).error(R.mipmap.icon_jiu_circle).into(iv_image);
                        Log.e("\u9955\u9b04", "onResponse: " + goods_image);
                        tv_title.setText(goods_title);
                        // The price is shown by string concatenation of the double, so 12.5 shows
                        // "12.5" and 12 shows "12.0".
                        tv_price.setText(goods_price + "");
                        tv_count.setText("库存:" + goods_stock);
                        tv_spec.setText(goods_spec);
                        // A special text of "null" (how optString renders a JSON null), an empty
                        // one or "0" hides both the label and the value. Any other value is shown.
                        if (goods_special.equals("null") || TextUtils.isEmpty(goods_special) || goods_special.equals("0")) {
                            tv_special_once.setVisibility(View.GONE);
                            tv_special.setVisibility(View.GONE);
                        } else {
                            tv_special.setText(goods_special);
                        }
                        tv_company.setText(goods_company);
                        goods_place = content.optJSONObject("auth").optString("location");
                        goods_mobile = content.optJSONObject("auth").optString("mobile");
                        // Missing coordinates fall back to 0 through the explicit default.
                        px_lat = content.optJSONObject("auth").optDouble("px_lat", 0);
                        px_lon = content.optJSONObject("auth").optDouble("px_lon", 0);

                        //order_status	0未购买1已购买
                        if (content.optInt("order_status") == 1 || Integer.parseInt(user_id) == goods_user_id) {//已购买
                            tv_to_reserve.setVisibility(View.GONE);
                            tv_place.setText(goods_place);
                            tv_mobile.setText(goods_mobile);
                            isCheckAddress = true;
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Set only after contact details are shown: for the owner, for a prior buyer, or after a
     * successful ToReserve. The address and phone click handlers do nothing while it is false.
     */
    private boolean isCheckAddress = false;

    /**
     * 点击事件
     */
    private void initOnClick() {
        // With neither map app found, the handler only shows a toast. Otherwise it dims the
        // window, shows the chooser at the bottom and rebinds the chooser's buttons on each tap,
        // so each listener replaces the one set by the previous tap.
        lin_address.setOnClickListener(v -> {
            if (isCheckAddress) {
                if (!gdMap && !bdMap) {
                    ToastUtil.showShortToast(this, "未检测到高德、百度地图，请安装");
                    return;
                }
                attributes.alpha = 0.5f;
                getWindow().setAttributes(attributes);
                popup_check_map.showAtLocation(lin_commodity_derails, Gravity.BOTTOM, 0, 0);
                TextView tvBDMap = inflate_check_map.findViewById(R.id.tvBDMap);
                TextView tvGDMap = inflate_check_map.findViewById(R.id.tvGDMap);
                View viewLine1 = inflate_check_map.findViewById(R.id.viewLine1);
                // Each map option shows only when its app was found. The divider follows the gdMap
                // option, so when only bdMap is set both the gdMap row and the line are hidden.
                tvGDMap.setVisibility(gdMap ? View.VISIBLE : View.GONE);
                viewLine1.setVisibility(gdMap ? View.VISIBLE : View.GONE);
                tvBDMap.setVisibility(bdMap ? View.VISIBLE : View.GONE);

                inflate_check_map.findViewById(R.id.tvClose).setOnClickListener(v1 -> {
                    attributes.alpha = 1.0f;
                    getWindow().setAttributes(attributes);
                    popup_check_map.dismiss();
                });
                popup_check_map.setOnDismissListener(() -> {
                    attributes.alpha = 1.0f;
                    getWindow().setAttributes(attributes);
                    popup_check_map.dismiss();
                });
                // Captured when the row is tapped, so it uses the coordinates from the loaded
                // details, or 0,0 if they were absent.
                final LatLng desLatLng = new LatLng(px_lat, px_lon);
                //查百度地图
                tvBDMap.setOnClickListener(v12 -> {
                    Intent intent = new Intent();
                    // The stored coordinates go into this URI unchanged, with this app's package
                    // name as src.
                    intent.setData(Uri.parse("baidumap://map/geocoder?location=" + desLatLng.latitude + "," + desLatLng.longitude + "&src=" + getApplication().getPackageName()));
                    startActivity(intent);
                });
                //查高德地图
                tvGDMap.setOnClickListener(v13 -> {
                    Intent intent2 = new Intent();
                    intent2.setPackage("com.autonavi.minimap");
                    intent2.setAction("android.intent.action.VIEW");
                    intent2.addCategory("android.intent.category.DEFAULT");
                    // The point is converted with convertBaiduToGPS before the route URI is built,
                    // and goods_place is passed as the destination name.
                    LatLng gpsLatLng = convertBaiduToGPS(desLatLng);
                    intent2.setData(Uri.parse("androidamap://route?sourceApplication=2131755035&dlat=" + gpsLatLng.latitude + "" +
                            "&dlon=" + gpsLatLng.longitude + "&dname=" + goods_place + "&dev=0&t=0"));
                    startActivity(intent2);
                });
            }

        });
        lin_mobile.setOnClickListener(v -> {
            if (isCheckAddress) {
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed. The number is read back from tv_mobile, which is set
                // together with isCheckAddress.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tv_mobile.getText().toString())));
            }

        });
        lin_back.setOnClickListener(v -> {
            // Result code 2500 is also sent after a successful takedown, so the caller sees the
            // same code for both.
            setResult(2500, intent);
            finish();
        });
        // tv_soldOut becomes visible only through getUserInfo, when the user is an administrator.
        // A user failing the profile gate gets a dialog that can open MyInfoActivity in its
        // "wanshan" mode instead of the takedown popup.
        tv_soldOut.setOnClickListener(v -> {
            // 判断用户资料
            if (1 != ShareUtil.getExamine() && !isHasInfo) {
                new AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("用户资料未完善，无法下架商品，是否去完善信息？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", (dialog, which) -> {
                            Intent intent = new Intent(this, MyInfoActivity.class);
                            intent.putExtra("type", "wanshan");
                            intent.putExtra("user_id", user_id);
                            startActivity(intent);
                        }).show();
                return;
            }
            attributes.alpha = 0.5f;
            getWindow().setAttributes(attributes);
            popup_soldOut.showAtLocation(lin_commodity_derails, Gravity.CENTER, 0, 0);
        });
        inflate_soldout.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            attributes.alpha = 1.0f;
            getWindow().setAttributes(attributes);
            popup_soldOut.dismiss();
        });
        // soldOut returns early on an empty reason or a non-positive score, and in both cases this
        // popup stays open.
        inflate_soldout.findViewById(R.id.tv_affirm).setOnClickListener(v -> {
            TextView edit_remark = inflate_soldout.findViewById(R.id.edit_remark);
            soldOut(edit_remark.getText().toString());
        });
        // Runs for every dismissal, including outside touches, so the dim is always undone.
        popup_soldOut.setOnDismissListener(() -> {
            attributes.alpha = 1.0f;
            getWindow().setAttributes(attributes);
            popup_soldOut.dismiss();
        });

        // Uses the same profile gate as takedown. Once it passes, the count popup opens and its
        // minus and plus listeners are attached again on each opening.
        tv_to_reserve.setOnClickListener(v -> {
            // 判断用户资料
            if (1 != ShareUtil.getExamine() && !isHasInfo) {
                new AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("用户资料未完善，无法预订商品，是否去完善信息？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", (dialog, which) -> {
                            Intent intent = new Intent(this, MyInfoActivity.class);
                            intent.putExtra("type", "wanshan");

                            intent.putExtra("user_id", user_id);
                            startActivity(intent);
                        }).show();
                return;
            }
            attributes.alpha = 0.5f;
            getWindow().setAttributes(attributes);
            popup_to_reserve.showAtLocation(lin_commodity_derails, Gravity.BOTTOM, 0, 0);
            //减
            inflate_to_reserve.findViewById(R.id.iv_subtract).setOnClickListener(v12 -> {
                // This button never takes the count below 1; for example, 0 becomes 1 and 3
                // becomes 2. setText then fires the TextWatcher, which reads the same value back.
                if (reserve_count > 1) {
                    reserve_count -= 1;
                } else {
                    reserve_count = 1;
                }
                tv_reserve_count.setText(reserve_count + "");
                // Keeps the cursor after the last digit.
                tv_reserve_count.setSelection(String.valueOf(reserve_count).length());
            });
            //加
            inflate_to_reserve.findViewById(R.id.iv_add).setOnClickListener(v1 -> {
                // The TextWatcher caps reserve_count at 99, so this check stops plus at 99; for
                // example, 98 becomes 99 and 99 stays 99.
                if (reserve_count != 99) {
                    reserve_count += 1;
                }
                tv_reserve_count.setText(reserve_count + "");
                tv_reserve_count.setSelection(String.valueOf(reserve_count).length());
            });
        });

        //确定
        inflate_to_reserve.findViewById(R.id.tv_affirm).setOnClickListener(v -> {
            //隐藏键盘
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(tv_reserve_count.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            String countText = tv_reserve_count.getText().toString();
            // Reads the EditText rather than reserve_count, with empty text counting as 0. For
            // example, with stock 5, a count of 7 shows the stock toast and 3 moves on to the cost
            // popup.
            Integer count = TextUtils.isEmpty(countText) ? 0 : Integer.valueOf(countText);
            if (count == 0) {
                ToastUtil.showShortToast(this, "数量不可为空或者0");
            } else if (count > (goods_stock)) {
                ToastUtil.showShortToast(this, "已选择数量大于库存，请减少数量");
            } else {
                // Dismissing fires the reserve popup's dismiss listener, which resets alpha to
                // 1.0. That is why the window is dimmed again before the cost popup opens.
                attributes.alpha = 1.0f;
                getWindow().setAttributes(attributes);
                popup_to_reserve.dismiss();

                attributes.alpha = 0.5f;
                getWindow().setAttributes(attributes);
                //----------------------预订获取----------------------
                popup_check_address_mobile.showAtLocation(lin_commodity_derails, Gravity.CENTER, 0, 0);
            }
        });
        inflate_to_reserve.findViewById(R.id.iv_close).setOnClickListener(v -> {
            attributes.alpha = 1.0f;
            getWindow().setAttributes(attributes);
            popup_to_reserve.dismiss();
        });
        popup_to_reserve.setOnDismissListener(() -> {
            attributes.alpha = 1.0f;
            getWindow().setAttributes(attributes);
            popup_to_reserve.dismiss();
        });

        //----------------------预订获取----------------------
        inflate_check_address_mobile.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            attributes.alpha = 1.0f;
            getWindow().setAttributes(attributes);
            popup_check_address_mobile.dismiss();
        });
        //充值
        inflate_check_address_mobile.findViewById(R.id.tvChongZhi).setOnClickListener(v -> {
            // Passes the current score and user_id to the recharge page and closes the cost popup.
            // onResume then reloads the score when the user comes back.
            Intent intent = new Intent(this, MyIntegralActivity.class);
            intent.putExtra("score", score);
            intent.putExtra("user_id", user_id);
            startActivity(intent);
            popup_check_address_mobile.dismiss();
        });
        inflate_check_address_mobile.findViewById(R.id.tv_affirm).setOnClickListener(v -> {
            // The count is read again from the reserve popup's EditText, the same view as
            // tv_reserve_count, so ToReserve gets the text as it stands now.
            ToReserve(((EditText) inflate_to_reserve.findViewById(R.id.tv_count)).getText().toString());

        });
        popup_check_address_mobile.setOnDismissListener(() -> {
            attributes.alpha = 1.0f;
            getWindow().setAttributes(attributes);
            popup_check_address_mobile.dismiss();
        });
        // Mirrors the text into reserve_count without changing the text. Empty or "0" gives 0,
        // values over 99 give 99, and others pass through; for example, "150" gives 99 while "150"
        // stays on screen.
        tv_reserve_count.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String editText = editable.toString().trim();
                if (TextUtils.isEmpty(editText) || editText.equals("0")) {
                    reserve_count = 0;
                } else {
                    int count = Integer.parseInt(editText);
                    if (count == 1) {
                        reserve_count = 1;
                    } else {
                        Integer integer = Integer.valueOf(editText);
                        if (integer > 99) {
                            reserve_count = 99;
                        } else {
                            reserve_count = integer;
                        }
                    }
                }
            }

        });
        // When the keyboard closes, the text itself is brought in line with reserve_count. Empty
        // or "0" becomes "1", values over 99 become "99", and others are written back unchanged
        // with the cursor at the end; each setText fires the TextWatcher again, which derives the
        // same value.
        new KeyBoardShowListener(this).setKeyboardListener(isVisible -> {
            if (!isVisible) {
                String editText = tv_reserve_count.getText().toString().trim();
                if (TextUtils.isEmpty(editText) || editText.equals("0")) {
                    tv_reserve_count.setText("1");
                    reserve_count = 1;
                    tv_reserve_count.setSelection(String.valueOf(1).length());
                } else {
                    int count = Integer.parseInt(editText);
                    if (count == 1) {
                        reserve_count = 1;
                        tv_reserve_count.setText(editText);
                        tv_reserve_count.setSelection(String.valueOf(reserve_count).length());
                    } else {
                        Integer integer = Integer.valueOf(editText);
                        if (integer > 99) {
                            reserve_count = 99;
                            tv_reserve_count.setText("99");
                            tv_reserve_count.setSelection(String.valueOf(reserve_count).length());
                        } else {
                            reserve_count = integer;
                            tv_reserve_count.setText(editText);
                            tv_reserve_count.setSelection(String.valueOf(reserve_count).length());
                        }
                    }
                }
            }
        }, this);
    }

    /**
     * Sends the reservation after two local checks: a count of 0 and a non-positive score each
     * stop with a toast and leave both popups open. count_str must parse as an integer, and it is
     * posted unchanged as the stock parameter.
     */
    private void ToReserve(String count_str) {
        if (Integer.parseInt(count_str) == 0) {
            ToastUtil.showShortToast(this, "数量至少选择一");
            return;
        }
        if (score <= 0) {
            ToastUtil.showShortToast(this, "请先去充值积分");
            return;
        }
        final PostFormBuilder post = OkHttpUtils.post();
        post.url(UrlUtil.Url + "api/goods/GoodsOrderReserve");
        post.headers(ShareUtil.getToken(getApplication()));
        post.addParams("user_id", user_id);
        post.addParams("goods_id", goods_id);
        post.addParams("stock", count_str);
        post.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    JSONObject jsonObject = new JSONObject(s);

                    if (jsonObject.optInt("code") == -10001) {
                        Intent intent = new Intent();
                        intent.putExtra("key", jsonObject.toString());
                        intent.setAction("通知");
                        sendBroadcast(intent);
                        return;
                    }
                    // On 200, the reserve button is hidden, both contact icons appear, the address
                    // and phone are filled in, and isCheckAddress unlocks the rows. Any other code
                    // shows the server's msg.
                    if (jsonObject.optInt("code") == 200) {
                        ToastUtil.showShortToast(CommodityDetailsActivity.this, "预订成功");
                        // Only the label changes. goods_stock keeps the loaded value, e.g. stock
                        // 10 and a reservation of 3 shows 7.
                        int remaining = goods_stock - Integer.parseInt(count_str);
                        tv_count.setText("库存:  " + remaining);
                        tv_to_reserve.setVisibility(View.GONE);
                        iv_address.setVisibility(View.VISIBLE);
                        iv_mobile.setVisibility(View.VISIBLE);

                        tv_place.setText(goods_place);
                        tv_mobile.setText(goods_mobile);
                        isCheckAddress = true;
                    } else {
                        Toast.makeText(CommodityDetailsActivity.this, jsonObject.optString("msg") + "", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached after success, after a non-200 code or after a JSON error, but not after
                // the -10001 return. It restores the dim and closes both popups of the reservation
                // flow.
                attributes.alpha = 1.0f;
                getWindow().setAttributes(attributes);
                popup_to_reserve.dismiss();
                popup_check_address_mobile.dismiss();
            }
        });
    }

    /**
     * 下架提示
     *
     * @param s 输入的内容
     */
    private void soldOut(String s) {
        // Requires a non-empty reason and a positive score before sending, and both checks leave
        // the takedown popup open.
        if (TextUtils.isEmpty(s)) {
            ToastUtil.showShortToast(this, "请写入下架原因");
            return;
        }
        if (score <= 0) {
            ToastUtil.showShortToast(this, "请先去充值积分");
            return;
        }
        // Only goods_id and the reason are posted, with the token headers identifying the caller.
        final PostFormBuilder post = OkHttpUtils.post();
        post.url(UrlUtil.Url + "api/goods/GoodsOrderDown");
        post.headers(ShareUtil.getToken(getApplicationContext()));
        post.addParams("goods_id", goods_id);
        post.addParams("remark", s);
        post.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String s1, int i) {
                try {
                    JSONObject jsonObject = new JSONObject(s1);

                    if (jsonObject.optInt("code") == -10001) {
                        Intent intent = new Intent();
                        intent.putExtra("key", jsonObject.toString());
                        intent.setAction("通知");
                        sendBroadcast(intent);
                        return;
                    }
                    if (jsonObject.optInt("code") == 200) {
                        ToastUtil.showShortToast(CommodityDetailsActivity.this, "下架成功");
                        // The takedown is also recorded locally with the way, title, first image,
                        // price, reason and type that getGoodsDetails loaded.
                        SoldOutDao.getInstance(CommodityDetailsActivity.this).soldOutDaoInsert(goods_way,
                                goods_title, goods_image, goods_price, s, goods_type);

                        setResult(2500, intent);
                        finish();
                    } else {
                        Toast.makeText(CommodityDetailsActivity.this, jsonObject.optString("msg") + "", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached on every outcome except the -10001 return.
                attributes.alpha = 1.0f;
                getWindow().setAttributes(attributes);
                popup_soldOut.dismiss();
            }
        });
    }

    /**
     * Fetches the user record. An administrators value of 1 reveals the takedown button, and
     * nothing here hides it again; score is stored for the ToReserve and soldOut checks and shown
     * in the cost popup.
     */
    private void getUserInfo() {
        PostFormBuilder post = OkHttpUtils.post();
        post.url(UrlUtil.Url + "api/center/UserInfo");
        post.headers(ShareUtil.getToken(getApplicationContext()));
        post.addParams("user_id", user_id);
        post.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    JSONObject object = new JSONObject(s);
                    if (object.optInt("code") == -10001) {
                        Intent intent = new Intent();
                        intent.putExtra("key", object.toString());
                        intent.setAction("通知");
                        sendBroadcast(intent);
                        return;
                    }
                    JSONObject content = object.optJSONObject("content");
                    // A response without content stops here and leaves the score and the button as
                    // they were.
                    if (content == null) {
                        return;
                    }
                    //根据 administrators  1为管理员
                    if (content.optInt("administrators") == 1) {
                        tv_soldOut.setVisibility(View.VISIBLE);
                    }
                    score = content.optInt("score");
                    tvJiFen.setText(score + "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取查看联系方式需扣除的积分
     */
    public void getDeductScore() {
        // Requests the find_score setting and writes it into the cost popup's text; for example,
        // "5" gives "查看联系方式和出货地址需要消耗5个积分". The value is only displayed, because ToReserve and
        // soldOut test score against 0, not against this cost.
        final PostFormBuilder post = OkHttpUtils.post();
        post.url(UrlUtil.Url + "api/login/Set");
        post.headers(ShareUtil.getToken(getApplication()));
        post.addParams("field", "find_score");
        post.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optInt("code") == -10001) {
                        Intent intent = new Intent();
                        intent.putExtra("key", jsonObject.toString());
                        intent.setAction("通知");
                        sendBroadcast(intent);
                        return;
                    }
                    JSONObject content = jsonObject.optJSONObject("content");
                    TextView tv_deduct_score = inflate_check_address_mobile.findViewById(R.id.tv_deduct_score);
                    tv_deduct_score.setText("查看联系方式和出货地址需要消耗" + content.optString("find_score") + "个积分");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Converts a point from the converter's BAIDU coordinate type into the system that AMap uses.
     * Only the tvGDMap route calls it, while the tvBDMap button sends the raw point.
     */
    private LatLng convertBaiduToGPS(LatLng latLng) {
        CoordinateConverter converter = new CoordinateConverter(this);
        converter.from(CoordinateConverter.CoordType.BAIDU);
        converter.coord(latLng);
        return converter.convert();
    }
}
