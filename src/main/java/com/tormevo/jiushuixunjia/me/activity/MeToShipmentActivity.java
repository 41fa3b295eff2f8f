/*
 * Lets the user list a product for shipment. The product comes from the caller's extras or from
 * SelectCommodityActivity, and the user adds a price, a quantity from 1 to 99 and a type of 0 or
 * 1, which are posted to api/goods/GoodsSeekBuy. onCreate reads the Intent extras, fires network
 * loads (spec list, score, authentication info and the user's goods pages cached through
 * ShipShopDao) and then wires the click handlers. The responses arrive later in callbacks that
 * write shared fields such as score and tvJiFen. Confirming runs local checks, then asks
 * GoodsSeekStatus whether a listing exists. That leads either to a re-list dialog or to a score
 * popup before the final submit.
 */
package com.tormevo.jiushuixunjia.me.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.tormevo.jiushuixunjia.App;
import com.tormevo.jiushuixunjia.R;
import com.tormevo.jiushuixunjia.me.bean.SelectBean;
import com.tormevo.jiushuixunjia.sqlite.dao.ShipShopDao;
import com.tormevo.jiushuixunjia.util.KeyBoardShowListener;
import com.tormevo.jiushuixunjia.util.ShareUtil;
import com.tormevo.jiushuixunjia.util.TitleUtil;
import com.tormevo.jiushuixunjia.util.ToastUtil;
import com.tormevo.jiushuixunjia.util.UrlUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeToShipmentActivity extends AppCompatActivity {

    /**
     * These view fields are package-private because MeToShipmentActivity$$ViewBinder assigns them
     * directly. They are null before ButterKnife.bind and after unbind.
     */
    LinearLayout lin_to_ship;
    ImageView iv_back;
    TextView tv_anew_select;
    TextView tv_select_commodity;
    RelativeLayout rel_goods;
    ImageView iv_reserve_goods;
    TextView tv_reserve_goods_title;
    TextView tv_reserve_goods_spec;
    EditText edit_select_price;

    private String goods_image;
    private String goods_title;
    private String goods_spec;
    private String goods_special;
    /**
     * Sent as the spec parameter to GoodsSeekStatus and GoodsSeekBuy. It is set from
     * business_specId only when the me extra is not "me", and from the selection screen's spec_id
     * in onActivityResult.
     */
    private String goods_spec_id;
    /**
     * The minimum price returned by the selection screen's price extra. It is used as the floor
     * only when price is null or empty.
     */
    private String goods_zuidi_price;
    /**
     * Stays 0 until a selection result supplies special_id. affirmToShop turns 0 into 7 before
     * sending it as special.
     */
    private int goods_special_id;
    private String goods_years;
    private String goods_brand;
    private String goods_series;

    private String business_years;
    /**
     * Caller's business_price. onActivityResult sets it to null so that goods_zuidi_price becomes
     * the floor instead.
     */
    private String price;

    TextView tv_type_piece;
    TextView tv_type_count;
    TextView tv_minus;
    EditText tv_count;
    TextView tv_add;
    TextView tvAllOut;
    TextView tv_affirm_toShop;
    /**
     * The window's own LayoutParams, shared by both popups. Alpha is set to 0.6 to dim the screen
     * while a popup shows, and back to 1 whenever a popup closes.
     */
    private WindowManager.LayoutParams attributes;
    private PopupWindow popupWindow;
    private PopupWindow commodity_popupWindow;
    private View inflate;
    private View commodity_inflate;
    private String series;
    /**
     * Listing type sent as the type parameter: 0 after tapping tv_type_piece (the default), 1
     * after tapping tv_type_count.
     */
    private int type = 0;
    /**
     * Quantity kept between 1 and 99 by the plus and minus buttons and by the keyboard-hide
     * handler. Digits typed into tv_count reach this field only when the keyboard hides.
     */
    private int count = 1;

    /**
     * Filled asynchronously by getScore. While it is still 0, or if that request failed, the
     * confirm button refuses to go on.
     */
    private int score = 0;
    /**
     * Stays "" when the stored user cannot be read. Requests that send user_id then send an empty
     * value.
     */
    private String user_id = "";
    private TextView tv_deduct_score;
    private TextView tvJiFen;
    /**
     * Recomputed on every confirm tap, from price or from goods_zuidi_price.
     */
    private double floorPrice;
    private String select_price;
    /**
     * Read once in initData. The confirm handler uses it to block users without completed info.
     */
    private boolean isHasInfo;

    /**
     * Company value from api/center/UserAuth, set only when that call answers code 200.
     */
    private String checkCompany;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //沉浸式状态栏（黑色字体）
        TitleUtil.makeStatusBarTransparent(this);
        // Lays the content out under the status bar and asks for dark status-bar icons to match
        // the transparent bar set just above.
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        App.addDestoryActivity(this, "MeToShipmentActivity");
        setContentView(R.layout.activity_me_to_shipment);
        // Must follow setContentView, since the binder looks the views up in the layout that was
        // just set.
        ButterKnife.bind(this);
        // Kept in a field because the back button and a successful submit return this same
        // launching Intent with result code 2500.
        intent = getIntent();
        //从哪里携带的参数
        String me = intent.getStringExtra("me");
        // When the caller passes me as "me", no spec id is taken. goods_spec_id then stays null
        // until a product is chosen in SelectCommodityActivity.
        if (!me.equals("me")) {
            goods_spec_id = intent.getStringExtra("business_specId");
        }
        goods_image = intent.getStringExtra("business_pic");
        goods_title = intent.getStringExtra("business_title");
        series = intent.getStringExtra("business_series");
        business_years = intent.getStringExtra("business_years");
        price = intent.getStringExtra("business_price");

        boolean distinguish = intent.getBooleanExtra("distinguish", false);
        // distinguish true means the caller already chose the product. The placeholder is hidden
        // and the product panel and reselect button are shown, filled from the extras.
        if (distinguish) {
            tv_select_commodity.setVisibility(View.GONE);
            rel_goods.setVisibility(View.VISIBLE);
            tv_anew_select.setVisibility(View.VISIBLE);

            goods_spec = intent.getStringExtra("business_spec");

            Glide.with(this).load(goods_image).into(iv_reserve_goods);
            // Title rule: with years empty the title is title plus series, for example "A  S".
            // With series empty it is title plus years. With both present it is "A  S  Y".
            if (TextUtils.isEmpty(business_years)) {
                tv_reserve_goods_title.setText(goods_title + "  " + series);
            } else {
                if (TextUtils.isEmpty(series)) {
                    tv_reserve_goods_title.setText(goods_title + "  " + business_years);
                } else {
                    if (TextUtils.isEmpty(series) && TextUtils.isEmpty(business_years)) {
                        tv_reserve_goods_title.setText(goods_title);
                    } else if (!TextUtils.isEmpty(series) && !TextUtils.isEmpty(business_years)) {
                        tv_reserve_goods_title.setText(goods_title + "  " + series + "  " + business_years);
                    }
                }
            }
            // The spec line always ends with the fixed label 原件. For spec "750ml" the line reads
            // "750ml  ;   原件", and with no spec it shows the label alone.
            if (TextUtils.isEmpty(goods_spec)) {
                tv_reserve_goods_spec.setText("原件");
            } else {
                tv_reserve_goods_spec.setText(goods_spec + "  " + ";" + "   " + "原件");
            }
        }

        Log.d("饕餮", "onCreate: " + goods_image + "-------" + goods_title + "--------" + series + "--------" + business_years + "------" + goods_spec);

        //拿到用户登录信息
        try {
            JSONObject userObject = ShareUtil.getUser(MeToShipmentActivity.this);
            JSONObject content = userObject.getJSONObject("content");
            user_id = "" + content.getInt("id");
        } catch (Exception e) {

        }

        // Runs after user_id is set and before initView. Its callback only fills the two lists and
        // touches no views.
        getSpecList(business_years);

        // initView must run before initData and initClick. getScore's callback writes to tvJiFen,
        // and initClick attaches listeners to the popups' inflated views, and both are created in
        // initView.
        initView();//初始化一些数据

        //判断是否已经填写个人信息 是否已经认证
        initData();

        initShipShopData();

        initClick();
    }

    /**
     * Filled pairwise by getSpecList. Index i in both lists refers to the same server id, one
     * holding the spec text and the other the price.
     */
    private List<SelectBean> specificationList = new ArrayList<>();
    private List<SelectBean> priceList = new ArrayList<>();

    /**
     * Posts years to api/goods/GoodsSpec and appends one entry per item of content to each list.
     * The lists are never cleared here, so a second call would add duplicates.
     */
    private void getSpecList(String years) {
        OkHttpUtils.post().url(UrlUtil.Url + "api/goods/GoodsSpec").
                headers(ShareUtil.getToken(getApplicationContext())).
                addParams("years", "" + years).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object = new JSONObject(response);
                    // Code -10001 is not processed further. The whole response is broadcast under
                    // key "key" with the action 通知, and the method returns without reading
                    // content.
                    if (object.optInt("code") == -10001) {
                        Intent intent = new Intent();
                        intent.putExtra("key", object.toString());
                        intent.setAction("通知");
                        sendBroadcast(intent);
                        return;
                    }
                    JSONArray jsonArray = object.optJSONArray("content");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        specificationList.add(new SelectBean(jsonObject.optString("id"), jsonObject.optString("spec")));
                        priceList.add(new SelectBean(jsonObject.optString("id"), jsonObject.optString("price")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reads the stored info flag, then starts the score and authentication requests. Both answer
     * later, so score and checkCompany are unset until their callbacks run.
     */
    private void initData() {
        isHasInfo = ShareUtil.getIsHasInfo(getApplicationContext());

        getScore(user_id);
        getUserInfo();
    }

    /**
     * Posts user_id to api/center/UserInfo, stores content.score and shows it in the score popup's
     * tvJiFen. A missing content object leaves both unchanged.
     */
    private void getScore(String user_id) {
        OkHttpUtils.post().url(UrlUtil.Url + "api/center/UserInfo").headers(ShareUtil.getToken(getApplicationContext())).
                addParams("user_id", user_id).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object = new JSONObject(response);

                    if (object.optInt("code") == -10001) {
                        Intent intent = new Intent();
                        intent.putExtra("key", object.toString());
                        intent.setAction("通知");
                        sendBroadcast(intent);
                        return;
                    }

                    JSONObject content = object.optJSONObject("content");
                    if (content == null) return;
                    // The score is read as an int: a decimal is cut, a missing one gives 0.
                    score = content.optInt("score");

                    tvJiFen.setText(score + "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initView() {
        // Only the digits 0 to 9 can be typed into the quantity box. The keyboard-hide handler
        // still clamps the value to the range 1 to 99.
        tv_count.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        attributes = getWindow().getAttributes();

        // Score-confirmation popup: tv_deduct_score holds the deduction text from getIntegral,
        // and tvJiFen holds the current score.
        inflate = LayoutInflater.from(this).inflate(R.layout.popup_check_address_mobile, null, false);
        popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tv_deduct_score = inflate.findViewById(R.id.tv_deduct_score);
        tvJiFen = inflate.findViewById(R.id.tvJiFen);
        // A transparent background together with outside touch lets a tap outside close the popup.
        // The dismiss listener then restores the window alpha.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        // Second popup, shown only when GoodsSeekBuy answers code 400. Its single tv_affirm button
        // just closes it.
        commodity_inflate = LayoutInflater.from(this).inflate(R.layout.popuo_commodity_tishi, null, false);
        commodity_popupWindow = new PopupWindow(commodity_inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        commodity_popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        commodity_popupWindow.setFocusable(true);
        commodity_popupWindow.setOutsideTouchable(true);
    }

    /**
     * Fetches the out_score setting from api/login/Set and writes the deduction message into
     * tv_deduct_score. chooseExist shows the popup right after calling this, so the text changes
     * once the response arrives. Parse failures, including a missing content object, are only
     * printed.
     */
    private void getIntegral() {
        OkHttpUtils.post().url(UrlUtil.Url + "api/login/Set")
                .headers(ShareUtil.getToken(MeToShipmentActivity.this))
                .addParams("field", "out_score")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            JSONObject content = object.optJSONObject("content");
                            String outScore = content.optString("out_score");
                            tv_deduct_score.setText("发布出货/求购需要消耗" + outScore + "以下积分，确认发布吗？");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private Intent intent;

    private void initClick() {
        //返回
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Result code 2500 with the launching Intent is the same result a successful
                // submit returns, so the caller sees both exits alike.
                setResult(2500, intent);
                finish();
            }
        });

        tvAllOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens NewMeToShipmentActivity with me set to "me". This screen stays open
                // underneath.
                Intent intent = new Intent(MeToShipmentActivity.this, NewMeToShipmentActivity.class);
                intent.putExtra("user_id", user_id);
                intent.putExtra("me", "me");
                startActivity(intent);
            }
        });

        //选择商品 重新选择
        tv_anew_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MeToShipmentActivity.this, SelectCommodityActivity.class);
                intent.putExtra("title", goods_title);
                intent.putExtra("series", series);
                intent.putExtra("year", business_years);
                intent.putExtra("spec", goods_spec);
                intent.putExtra("spec_id", goods_spec_id);
                intent.putExtra("type", "have");
                startActivityForResult(intent, 1);
            }
        });

        tv_select_commodity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MeToShipmentActivity.this, SelectCommodityActivity.class);
                intent.putExtra("type", "haves");
                startActivityForResult(intent, 1);
            }
        });

        //减少按钮
        tv_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At the lower bound of 1 the text is only rewritten. The cursor is moved after
                // the last digit in both branches.
                if (count == 1) {
                    tv_count.setText(count + "");
                    tv_count.setSelection(String.valueOf(count).length());
                } else {
                    count -= 1;
                    tv_count.setText(count + "");
                    tv_count.setSelection(String.valueOf(count).length());
                }
            }
        });

        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Upper bound is 99. Tapping plus at 99 leaves count unchanged.
                if (count == 99) {
                    tv_count.setText(count + "");
                    tv_count.setSelection(String.valueOf(count).length());
                } else {
                    count += 1;
                    tv_count.setText(count + "");
                    tv_count.setSelection(String.valueOf(count).length());
                }
            }
        });
        // The two type buttons act as a toggle. Each sets type and swaps the highlighted colours
        // and backgrounds between the pair.
        tv_type_piece.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 0;
                tv_type_piece.setTextColor(getResources().getColor(R.color.white));
                tv_type_count.setTextColor(getResources().getColor(R.color.color9896AA));
                tv_type_piece.setBackgroundResource(R.drawable.rectangle_e12d38_radius10);
                tv_type_count.setBackgroundResource(R.drawable.rectangle_f0f0f0_radius10);
            }
        });
        tv_type_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 1;
                tv_type_piece.setTextColor(getResources().getColor(R.color.color9896AA));
                tv_type_count.setTextColor(getResources().getColor(R.color.white));
                tv_type_piece.setBackgroundResource(R.drawable.rectangle_f0f0f0_radius10);
                tv_type_count.setBackgroundResource(R.drawable.rectangle_e12d38_radius10);
            }
        });

        //确认出货
        tv_affirm_toShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The completed-info check runs only when ShareUtil.getExamine() is not 1. Its
                // dialog offers MyInfoActivity with type "wanshan" and always stops the confirm.
                if (ShareUtil.getExamine() != 1) {
                    if (!isHasInfo) {
                        new AlertDialog.Builder(MeToShipmentActivity.this)
                                .setTitle("提示")
                                .setMessage("用户资料未完善，无法出货商品，是否去完善信息？")
                                .setNegativeButton("取消", null)
                                .setPositiveButton("确定", (dialog, which) -> {
                                    Intent intent = new Intent(MeToShipmentActivity.this, MyInfoActivity.class);
                                    intent.putExtra("user_id", user_id);
                                    intent.putExtra("type", "wanshan");
                                    startActivity(intent);
                                }).show();
                        return;
                    }
                }

                // The placeholder stays visible until a product is shown, so its visibility tells
                // whether a product has been chosen.
                if (tv_select_commodity.getVisibility() == View.VISIBLE) {
                    ToastUtil.showShortToast(MeToShipmentActivity.this, "请选择商品");
                    return;
                }

                // Checks run in this order: product, price text, quantity, score and floor price.
                // The first failing check shows a toast and stops.
                String inputPrice = edit_select_price.getText().toString();

                if (TextUtils.isEmpty(inputPrice)) {
                    ToastUtil.showShortToast(MeToShipmentActivity.this, "请输入价格");
                    return;
                }
                if (count == 0) {
                    ToastUtil.showShortToast(MeToShipmentActivity.this, "请设置数量");
                    return;
                }
                if (score <= 0) {
                    ToastUtil.showShortToast(MeToShipmentActivity.this, "积分不足，请前往充值");
                    return;
                }
                // The floor is the caller's business_price until a product is picked here, then the
                // minimum price returned by the selection screen. With a floor of 100, an input of
                // 95 is rejected and 100 passes.
                double offeredPrice = Double.parseDouble(inputPrice);
                if (price != null && !TextUtils.isEmpty(price)) {
                    floorPrice = Double.parseDouble(price);
                } else {
                    floorPrice = Double.parseDouble(goods_zuidi_price);
                }

                if (offeredPrice < floorPrice) {
                    ToastUtil.showShortToast(MeToShipmentActivity.this, "报价不能低于市场最低价");
                    return;
                }

                // Passing every local check only starts the server-side existence check. Nothing
                // is submitted yet.
                chooseExist();

            }
        });

        // Cancel restores full window brightness and closes the score popup without submitting.
        inflate.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attributes.alpha = 1f;
                getWindow().setAttributes(attributes);
                popupWindow.dismiss();
            }
        });
        // Opens MyIntegralActivity with the current score and closes the popup. The alpha is
        // restored by the dismiss listener, not here.
        inflate.findViewById(R.id.tvChongZhi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MeToShipmentActivity.this, MyIntegralActivity.class);
                intent.putExtra("score", score);
                intent.putExtra("user_id", user_id);
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
        // The popup's confirm is one of the two paths into affirmToShop; the other is the re-list
        // dialog in chooseExist.
        inflate.findViewById(R.id.tv_affirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attributes.alpha = 1f;
                getWindow().setAttributes(attributes);
                popupWindow.dismiss();
                affirmToShop();
            }
        });

        // Every way of closing this popup, including outside taps, runs through here, so the
        // window never stays dimmed.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                attributes.alpha = 1f;
                getWindow().setAttributes(attributes);
                popupWindow.dismiss();
            }
        });

        commodity_inflate.findViewById(R.id.tv_affirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attributes.alpha = 1f;
                getWindow().setAttributes(attributes);
                commodity_popupWindow.dismiss();
            }
        });

        // Does the same for the commodity popup, whether it is closed by its button or by a tap
        // outside.
        commodity_popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                attributes.alpha = 1f;
                getWindow().setAttributes(attributes);
                commodity_popupWindow.dismiss();
            }
        });

        //监听软键盘
        new KeyBoardShowListener(this).setKeyboardListener(new KeyBoardShowListener.OnKeyboardVisibilityListener() {
            @Override
            public void onVisibilityChanged(boolean visible) {
                //visible true 显示 false 隐藏
                if (visible) {
                    tv_count.setCursorVisible(true);
                } else {
                    // On hide, the typed text is normalised into count. Empty or "0" becomes 1,
                    // "150" becomes 99 and "42" stays 42. The text is rewritten so the box and
                    // count agree.
                    String trim = tv_count.getText().toString().trim();
                    if (TextUtils.isEmpty(trim) || trim.equals("0")) {
                        count = 1;
                        tv_count.setText("1");
                        tv_count.setSelection(String.valueOf(count).length());
                    } else {
                        if (trim.equals("1")) {
                            count = 1;
                        } else {
                            Integer integer = Integer.valueOf(trim);
                            if (integer > 99) {
                                count = 99;
                                tv_count.setText("99");
                                tv_count.setSelection(String.valueOf(count).length());
                            } else {
                                count = integer;
                                tv_count.setText(trim);
                                tv_count.setSelection(String.valueOf(count).length());
                            }
                        }
                    }
                    // The cursor is hidden again until the keyboard next appears.
                    tv_count.setCursorVisible(false);
                }
            }
        }, this);
    }

    /**
     * Posts the token's uid, goods_spec_id, way 0 and type to api/goods/GoodsSeekStatus. Code 200
     * asks whether to re-list before calling affirmToShop. Code 400 loads the deduction text and
     * shows the dimmed score popup. Any other code, and every network error, does nothing.
     */
    private void chooseExist() {
        //判断该商品是否已经上架
        String uid = ShareUtil.getToken(getApplicationContext()).get("uid");
        OkHttpUtils.post().url(UrlUtil.Url + "api/goods/GoodsSeekStatus").headers(ShareUtil.getToken(this)).
                addParams("user_id", uid).
                addParams("spec", goods_spec_id + "").
                addParams("way", "0").
                addParams("type", type + "").
                build().
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject contents = new JSONObject(response);
                            int code = contents.optInt("code");
                            if (code == 200) {
                                new AlertDialog.Builder(MeToShipmentActivity.this)
                                        .setTitle("提示")
                                        .setMessage("您当前有未下架商品，是否重新上架商品？")
                                        .setNegativeButton("取消", null)
                                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                affirmToShop();
                                            }
                                        }).show();
                            } else if (code == 400) {
                                getIntegral();
                                //弹出窗口
                                attributes.alpha = 0.6f;
                                getWindow().setAttributes(attributes);
                                popupWindow.showAtLocation(lin_to_ship, Gravity.CENTER, 0, 0);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void affirmToShop() {
        // The price is read again from the box here, so the submitted value is whatever the box
        // holds at submit time.
        select_price = edit_select_price.getText().toString();
        String uid = ShareUtil.getToken(getApplicationContext()).get("uid");

        // A missing special_id (0, also the state before any selection) is sent as 7.
        if (goods_special_id == 0) {
            goods_special_id = 7;
        }
        // Posts the listing with stock set to count and actual_price set to the box text. uid
        // comes from the token map rather than user_id.
        OkHttpUtils.post().url(UrlUtil.Url + "api/goods/GoodsSeekBuy").
                headers(ShareUtil.getToken(this)).
                addParams("user_id", uid).
                addParams("spec", goods_spec_id + "").
                addParams("special", goods_special_id + "").
                addParams("way", "0").
                addParams("type", type + "").
                addParams("stock", count + "").
                addParams("actual_price", select_price).
                build().
                execute(new StringCallback() {
                    @Override
                    public void onError(final Call call, final Exception e, final int id) {
                        Log.d("TAG", "错误：" + e.getMessage());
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
                            // Code 400 shows the commodity popup and keeps the screen open. Code
                            // 200 returns 2500 and closes. Any other code shows the server's msg.
                            if (jsonObject.optInt("code") == 400) {
                                attributes.alpha = 0.6f;
                                getWindow().setAttributes(attributes);
                                commodity_popupWindow.showAtLocation(lin_to_ship, Gravity.CENTER, 0, 0);
                                return;
                            }
                            if (jsonObject.optInt("code") == 200) {
                                ToastUtil.showShortToast(MeToShipmentActivity.this, "出货成功");
                                setResult(2500, intent);
                                finish();
                            } else {
                                ToastUtil.showShortToast(MeToShipmentActivity.this, jsonObject.optString("msg"));
                            }
                        } catch (final JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * A selection result (request 1, result 1) replaces every goods field. goods_zuidi_price then
     * becomes the price floor in place of the caller's business_price.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1 with result code 1 changes anything. Other results leave the current
        // product and fields as they are.
        if (requestCode == 1) {
            if (resultCode == 1) {
                Bundle extras = data.getExtras();
                goods_image = extras.getString("image");
                goods_title = extras.getString("title");
                goods_spec = extras.getString("spec");
                goods_special = extras.getString("special");
                goods_spec_id = extras.getString("spec_id");
                goods_zuidi_price = extras.getString("price");
                price = null;
                goods_special_id = extras.getInt("special_id", 0);
                goods_years = extras.getString("years");
                goods_brand = extras.getString("brand");
                goods_series = extras.getString("series");
                tv_select_commodity.setVisibility(View.GONE);
                rel_goods.setVisibility(View.VISIBLE);
                tv_anew_select.setVisibility(View.VISIBLE);
                // If the chosen image fails to load, icon_jiu_circle is shown instead.
                Glide.with(this).load(goods_image).apply(RequestOptions.errorOf(R.mipmap.icon_jiu_circle)).into(iv_reserve_goods);
                tv_reserve_goods_title.setText(goods_title);
                if (TextUtils.isEmpty(goods_special)) {
                    tv_reserve_goods_spec.setText(goods_spec);
                } else {
                    tv_reserve_goods_spec.setText(goods_spec + " " + ";" + " " + goods_special);
                }
            }
        }
    }

    /**
     * Clears the ShipShopDao table, then posts pages 1 to 19 of api/goods/UserGoodMsgList for way
     * 0 and again for way 1, 38 requests in all. They run concurrently, so rows are inserted in
     * whatever order the responses arrive. A failed page simply leaves its rows out.
     */
    private void initShipShopData() {
        ShipShopDao shipShopDao = ShipShopDao.getInstance(MeToShipmentActivity.this);
        // Clearing happens before any request starts, so the table only holds rows from this round
        // of responses.
        shipShopDao.shipShopDeleteAll();
        for (int i = 1; i < 20; i++) {
            OkHttpUtils.post().url(UrlUtil.Url + "api/goods/UserGoodMsgList").
                    headers(ShareUtil.getToken(getApplicationContext())).
                    addParams("way", "0").
                    addParams("user_id", user_id).
                    addParams("page", i + "").
                    build().
                    execute(new StringCallback() {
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
                                JSONArray content = jsonObject.optJSONArray("content");
                                if (content != null && content.length() > 0) {
                                    for (int i = 0; i < content.length(); i++) {
                                        JSONObject object = content.getJSONObject(i);

                                        String spec_pic = "";
                                        // Only the first entry of spec_pic is stored; a row
                                        // without spec_pic, or with an empty one, stores "".
                                        if (object.optJSONArray("spec_pic") != null) {
                                            JSONArray array = object.optJSONArray("spec_pic");
                                            spec_pic = array.optString(0);
                                        }
                                        Log.e("饕餮", "onResponse: " + object.optString("special"));

                                        // A row is stored only if its own way field matches the
                                        // requested way 0. Rows of the other way are skipped.
                                        if (object.optInt("way") == 0) {
                                            shipShopDao.shipShopInsert(object.optString("special"), object.optInt("id"), object.optInt("user_id"), object.optString("name"), spec_pic, object.optString("way"), object.optString("type"), object.optString("actual_price"), object.optString("create_time_text"));
                                        }
                                        Log.e("TAG", "onResponse: " + object.optString("type"));
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
        for (int i = 1; i < 20; i++) {
            OkHttpUtils.post().url(UrlUtil.Url + "api/goods/UserGoodMsgList").
                    headers(ShareUtil.getToken(getApplicationContext())).
                    addParams("way", "1").
                    addParams("user_id", user_id).
                    addParams("page", i + "").
                    build().
                    execute(new StringCallback() {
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
                                JSONArray content = jsonObject.optJSONArray("content");
                                if (content != null && content.length() > 0) {
                                    for (int i = 0; i < content.length(); i++) {
                                        JSONObject object = content.getJSONObject(i);
                                        // Same filter for way 1. The spec_pic value is taken
                                        // inline by the same first-entry rule as the way-0 loop.
                                        if (object.optInt("way") == 1) {
                                            shipShopDao.shipShopInsert(object.optString("special"), object.optInt("id"), object.optInt("user_id"), object.optString("name"), (object.optJSONArray("spec_pic") != null ? object.optJSONArray("spec_pic").optString(0) : ""), object.optString("way"), object.optString("type"), object.optString("actual_price"), object.optString("create_time_text"));
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    //获取用户认证信息，记录企业认证状态
    private void getUserInfo() {
        // Posts user_id to api/center/UserAuth. On code 200 it keeps content.company in
        // checkCompany. Any other code, or an error, leaves checkCompany null.
        OkHttpUtils.post().url(UrlUtil.Url + "api/center/UserAuth")
                .headers(ShareUtil.getToken(getApplicationContext()))
                .addParams("user_id", user_id)
                .build()
                .execute(new StringCallback() {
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

                            if (jsonObject.optInt("code") == 200) {
                                JSONObject content = jsonObject.getJSONObject("content");
                                checkCompany = content.optString("company");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

}
