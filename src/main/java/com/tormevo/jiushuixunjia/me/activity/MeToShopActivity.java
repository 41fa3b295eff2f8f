/*
 * Screen where a user posts a buy request for one product: it shows the product, takes a price, a
 * quantity from 1 to 99 and a two-way type toggle, and sends them to the server. The product comes
 * either from the launching intent or from SelectCommodityActivity through onActivityResult. Both
 * routes fill the same fields that the submit path reads. Tapping confirm runs local checks,
 * rebuilds the user's stored goods list and compares the price with a minimum. It then asks the
 * server whether the product already has a live request and, based on the reply, shows a repost
 * dialog or a point-deduction popup; the confirm buttons in both lead to affirmToShop. The score,
 * the profile flag and the shared window attributes are set up during onCreate and read across
 * these steps.
 */
package com.tormevo.jiushuixunjia.me.activity;

import android.annotation.SuppressLint;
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
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeToShopActivity extends AppCompatActivity {

    // 以下控件由 MeToShopActivity$$ViewBinder 绑定
    LinearLayout lin_to_shop;
    ImageView iv_back;
    TextView tv_anew_select;
    TextView tv_select_commodity;
    RelativeLayout rel_goods;
    ImageView iv_reserve_goods;
    TextView tv_reserve_goods_title;
    TextView tv_reserve_goods_spec;
    EditText edit_select_price;
    TextView tv_type_piece;
    TextView tv_type_count;
    TextView tv_minus;
    EditText tv_count;
    TextView tv_add;
    TextView tvAllIn;
    TextView tv_affirm_toShop;

    private String goods_special;
    private String goods_title;
    private String goods_spec;
    private String goods_image;
    private String goods_series;
    private String goods_spec_id;
    /**
     * Stays 0 when nothing was picked or the picker sent no special_id, and affirmToShop then
     * sends 7 instead.
     */
    private int goods_special_id;
    private String goods_years;
    private String goods_brand;
    private String checkCompany;
    private String goods_zuidi_price;
    private double floorPrice;
    private String price;
    //个人中心是否填写用户信息
    private boolean isHasInfo;

    /**
     * Starts at 0, the value the tv_type_piece toggle sets; tv_type_count sets 1. It is sent as
     * type in both the status check and the submit request.
     */
    private int type = 0;
    /**
     * The quantity sent as stock. The plus and minus buttons keep it between 1 and 99, while typed
     * text reaches it only when the keyboard closes, where "0" can still make it 0.
     */
    private int count = 1;
    private List<SelectBean> specSelect = new ArrayList<>();
    private PopupWindow popupWindow;
    private View inflate;
    private TextView tv_deduct_score;
    /**
     * The window's own layout params, shared by every popup handler. An alpha of 0.6 dims the
     * screen while a popup shows and 1 restores it, and each change takes effect only after
     * setAttributes.
     */
    private WindowManager.LayoutParams attributes;
    /**
     * The user's points, filled in by getScore. It stays 0 after a failed or empty reply, and that
     * blocks the confirm path.
     */
    private int score = 0;
    /**
     * Stays "" when the stored user cannot be read. chooseExist sends the token's uid instead of
     * this value.
     */
    private String user_id = "";
    private TextView tvJiFen;
    private List<SelectBean> yearsList = new ArrayList<>();
    private String business_years;
    private PopupWindow commodity_popupWindow;
    private View commodity_inflate;
    private String choose;
    private String series;
    /**
     * The launching intent, handed back with result code 2500 both on back and after a successful
     * submit.
     */
    private Intent intent;
    private Intent intent1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleUtil.makeStatusBarTransparent(this);
        View decorView = getWindow().getDecorView();
        // The layout extends under the status bar, and the light-status-bar flag asks for dark
        // status icons.
        int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decorView.setSystemUiVisibility(option);
        App.addDestoryActivity(this, "MeToShopActivity");
        // The content view must exist before ButterKnife.bind, which looks up every field's view
        // in it.
        setContentView(R.layout.activity_me_to_shop);
        ButterKnife.bind(this);
        // Any failure reading the stored user, such as a missing content object or id, is
        // swallowed, and user_id stays "".
        try {
            user_id = ShareUtil.getUser(this).getJSONObject("content").getInt("id")+"";
        }catch (Exception e){}

        intent = getIntent();
        // The spec id is read from the intent only when the me extra is something other than "me".
        // Otherwise goods_spec_id stays null until a product is picked.
        if (!intent.getStringExtra("me").equals("me")) {

            goods_spec_id = intent.getStringExtra("business_specId");
        }
        goods_image = intent.getStringExtra("business_pic");
        goods_title = intent.getStringExtra("business_title");
        goods_series = intent.getStringExtra("business_series");
        business_years = intent.getStringExtra("business_years");
        price = intent.getStringExtra("business_price");
        goods_spec = intent.getStringExtra("business_spec");
        boolean distinguish = intent.getBooleanExtra("distinguish", false);
        // With distinguish true, the product passed in is shown at once and the picker prompt is
        // hidden. This also lets the confirm checks get past the no-product toast.
        if (distinguish) {
            tv_select_commodity.setVisibility(View.GONE);
            rel_goods.setVisibility(View.VISIBLE);
            tv_anew_select.setVisibility(View.VISIBLE);
            Glide.with(this).load(goods_image).into(iv_reserve_goods);

            // The title joins goods_title with series and years, two spaces apart. For example,
            // title A, series B and years 2015 give "A  B  2015". Empty years give "A  B", and an
            // empty series with years 2015 gives "A  2015".
            if (TextUtils.isEmpty(business_years)) {
                tv_reserve_goods_title.setText(goods_title + "  " + goods_series);
            } else {
                if (TextUtils.isEmpty(goods_series)) {
                    tv_reserve_goods_title.setText(goods_title + "  " + business_years);
                }else {
                    if (TextUtils.isEmpty(goods_series) && TextUtils.isEmpty(business_years)) {
                        tv_reserve_goods_title.setText(goods_title);
                    }else {
                        if (!TextUtils.isEmpty(goods_series) && !TextUtils.isEmpty(business_years)){
                            tv_reserve_goods_title.setText(goods_title + "  " + goods_series + "  " + business_years);
                        }
                    }

                }

            }

            // Without a spec, only the fixed label "原件" is shown. Otherwise the spec goes before
            // it, so spec S gives "S  ;   原件".
            if (TextUtils.isEmpty(goods_spec)) {
                tv_reserve_goods_spec.setText( "原件");
            }else {
                tv_reserve_goods_spec.setText(goods_spec + "  ;   原件");
            }

        }

        // initView must run before initData and initClick. It creates tvJiFen, which getScore's
        // reply writes into, and the popups whose buttons initClick wires up.
        initView();

        initData();
        initClick();
    }

    private void initData() {
        isHasInfo = ShareUtil.getIsHasInfo(getApplicationContext());

        // Both requests go out at once and may answer in either order, but each fills a different
        // field.
        getScore(user_id);
        getUserInfo();
    }

    private void getScore(final String uid) {
        // Posts the user id with the token headers and keeps only content.score, which also
        // appears in the deduction popup's tvJiFen. A failed request is ignored, so score stays 0.
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(UrlUtil.Url + "api/center/UserInfo");
        postFormBuilder
                .headers(ShareUtil.getToken(getApplicationContext()))
                .addParams("user_id", uid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.optInt("code");
                            // Code -10001 is not handled on this screen. The whole reply is sent
                            // out as a broadcast with action "通知" under the key extra, and the
                            // method stops.
                            if (code == -10001) {
                                Intent intent = new Intent().putExtra("key", jsonObject.toString());
                                intent.setAction("通知");
                                sendBroadcast(intent);
                                return;
                            } else {
                                JSONObject content = jsonObject.optJSONObject("content");
                                // A missing content object leaves score unchanged.
                                if (content == null) return;
                                score = content.optInt("score");
                                tvJiFen.setText(score + "");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {

        // Only the digits 0 to 9 can be typed, so the text the keyboard listener parses never
        // holds a sign or a decimal point.
        tv_count.setKeyListener(DigitsKeyListener.getInstance("0123456789"));


        attributes = getWindow().getAttributes();
        inflate = LayoutInflater.from(this).inflate(R.layout.popup_check_address_mobile, null, false);
        // The deduction confirmation popup. tv_deduct_score holds the cost message and tvJiFen
        // holds the current score.
        popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Both views live inside the deduction popup and are kept so later replies can write into
        // them: tv_deduct_score by getIntegral and tvJiFen by getScore.
        tv_deduct_score = inflate.findViewById(R.id.tv_deduct_score);
        tvJiFen = inflate.findViewById(R.id.tvJiFen);

        // A background together with focusable and outside-touchable lets a tap outside or the
        // back key close the popup. Closing it runs its dismiss listener, which undoes the
        // dimming.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        // A second popup, a notice shown when a way-0 goods page returns code 400. It gets the
        // same closing setup.
        commodity_inflate = LayoutInflater.from(this).inflate(R.layout.popuo_commodity_tishi, null, false);
        commodity_popupWindow = new PopupWindow(commodity_inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        commodity_popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        commodity_popupWindow.setFocusable(true);
        commodity_popupWindow.setOutsideTouchable(true);


    }

    private void initClick() {
        //返回
        iv_back.setOnClickListener(v -> {
            // Hands the launching intent back unchanged with result code 2500, the same code used
            // after a successful submit.
            setResult(2500, intent);
            finish();
        });
        // Opens NewMeToShopActivity with user_id and with me set to "me".
        tvAllIn.setOnClickListener(v -> startActivity(new Intent(this, NewMeToShopActivity.class)
                .putExtra("user_id", user_id).putExtra("me", "me")));

        //重新选择商品
        tv_anew_select.setOnClickListener(v -> {
            // Passes the current choice to the picker with type "have". The answer comes back
            // through onActivityResult under request code 1.
            Intent intent = new Intent(MeToShopActivity.this, SelectCommodityActivity.class);
            intent.putExtra("title", goods_title);
            intent.putExtra("series", series);
            intent.putExtra("year", business_years);
            intent.putExtra("spec", goods_spec);
            intent.putExtra("spec_id", goods_spec_id);
            intent.putExtra("type", "have");
            startActivityForResult(intent, 1);
        });

        //选择求购
        tv_select_commodity.setOnClickListener(v -> {
            // A first pick sends only type "haves". Both picker launches share request code 1, so
            // onActivityResult treats them alike.
            Intent intent = new Intent(MeToShopActivity.this, SelectCommodityActivity.class);
            intent.putExtra("type", "haves");
            startActivityForResult(intent, 1);
        });


        //点击减号
        tv_minus.setOnClickListener(v -> {
            // count never drops below 1 here, and at 1 the text is only rewritten. For example,
            // count 3 becomes 2, with text "2" and the cursor placed after it.
            if (count == 1) {
                tv_count.setText("" + count);
                tv_count.setSelection((String.valueOf(count)).length());
            } else {
                count--;
                tv_count.setText("" + count);
                tv_count.setSelection((String.valueOf(count)).length());
            }
        });
        //点击加号
        tv_add.setOnClickListener(v -> {
            // Stops at 99, the same cap the keyboard listener applies to typed values.
            if (count >= 99) {
                tv_count.setText("" + count);
                tv_count.setSelection((String.valueOf(count)).length());
            } else {
                count++;
                tv_count.setText("" + count);
                tv_count.setSelection((String.valueOf(count)).length());
            }

        });
        tv_type_piece.setOnClickListener(v -> {
            // Type 0 highlights tv_type_piece and greys out tv_type_count; the next handler does
            // the reverse with type 1.
            type = 0;
            tv_type_piece.setTextColor(getResources().getColor(R.color.white));
            tv_type_count.setTextColor(getResources().getColor(R.color.color9896AA));
            tv_type_piece.setBackgroundResource(R.drawable.rectangle_e12d38_radius10);
            tv_type_count.setBackgroundResource(R.drawable.rectangle_f0f0f0_radius10);
        });
        tv_type_count.setOnClickListener(v -> {
            type = 1;
            tv_type_piece.setTextColor(getResources().getColor(R.color.color9896AA));
            tv_type_count.setTextColor(getResources().getColor(R.color.white));
            tv_type_piece.setBackgroundResource(R.drawable.rectangle_f0f0f0_radius10);
            tv_type_count.setBackgroundResource(R.drawable.rectangle_e12d38_radius10);
        });

        //点击确认上架按钮
        tv_affirm_toShop.setOnClickListener(v -> {
            // An examine flag of 1 or a filled-in profile lets the request go on. Otherwise a
            // dialog offers MyInfoActivity with type "wanshan", and the tap ends here.
            if (ShareUtil.getExamine() == 1 || isHasInfo) { //可以继续求购

            } else {  //提示去完善资料
                new AlertDialog.Builder(MeToShopActivity.this)
                        .setTitle("提示")
                        .setMessage("用户资料未完善，无法求购商品，是否去完善信息？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", (dialogInterface, i) -> {
                            intent1 = new Intent(MeToShopActivity.this, MyInfoActivity.class);
                            intent1.putExtra("user_id", user_id);
                            intent1.putExtra("type", "wanshan");
                            startActivity(intent1);
                        })
                        .show();
                return;
            }


            // The picker prompt stays visible until a product is shown, so its visibility serves
            // as the has-product check.
            if (tv_select_commodity.getVisibility() == View.VISIBLE) {
                ToastUtil.showShortToast(MeToShopActivity.this, "请选择商品");

            } else {
                //判断价格是否大于最低价
                final String inputPrice = edit_select_price.getText().toString();
                // An empty price gets the same toast as a missing product.
                if (TextUtils.isEmpty(inputPrice)) {
                    ToastUtil.showShortToast(MeToShopActivity.this, "请选择商品");
                    return;
                }
                // count can reach 0 only when "0" was typed and the keyboard closed, since the
                // buttons keep it at 1 or more.
                if (count == 0) {
                    ToastUtil.showShortToast(MeToShopActivity.this, "请设置数量");
                    return;
                }

                // Refused while score is still 0, whether getScore's reply has not arrived yet or
                // failed.
                if (score <= 0) {
                    ToastUtil.showShortToast(MeToShopActivity.this, "积分不足，请前往充值");
                    return;
                }
                // The local goods list is rebuilt on every tap that gets this far, before the
                // price check and whatever its result.
                initShipShopData();
                double jiuMaxPrice = Double.parseDouble(inputPrice);
                // The minimum is business_price from the intent until a product is picked, then
                // the price returned by the picker. For example, with a minimum of 180, an input
                // of 150 is rejected and 180 passes, since equal prices are allowed.
                if (price == null || TextUtils.isEmpty(price)) {
                    floorPrice = Double.parseDouble(goods_zuidi_price);
                } else {
                    floorPrice = Double.parseDouble(price);
                }
                // A price that passes goes on to the duplicate check in chooseExist, not straight
                // to submission.
                if (jiuMaxPrice < floorPrice) {
                    ToastUtil.showShortToast(MeToShopActivity.this, "报价不能低于市场最低价");

                } else {
                    chooseExist();
                }
            }
        });

        //点击扣款界面的取消
        inflate.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            // Cancel restores full opacity and closes the deduction popup without submitting
            // anything.
            attributes.alpha = 1f;
            getWindow().setAttributes(attributes);
            popupWindow.dismiss();
        });

        inflate.findViewById(R.id.tvChongZhi).setOnClickListener(v -> {
            // Recharge opens MyIntegralActivity with the current score. Dismissing the popup lets
            // its dismiss listener undo the dimming.
            Intent intent = new Intent(this, MyIntegralActivity.class);
            intent.putExtra("score", score);
            intent.putExtra("user_id", user_id);
            startActivity(intent);
            popupWindow.dismiss();
        });
        //点击扣款界面的确认
        inflate.findViewById(R.id.tv_affirm).setOnClickListener(v -> {
            // Confirm closes the popup first and then submits. This is the path taken after the
            // duplicate check answered 400.
            attributes.alpha = 1f;
            getWindow().setAttributes(attributes);
            popupWindow.dismiss();
            affirmToShop();
        });

        // Runs on any dismissal, so outside taps and the back key also undo the dimming.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                attributes.alpha = 1f;
                getWindow().setAttributes(attributes);
                popupWindow.dismiss();
            }
        });


        // The notice's only button just closes it and restores opacity.
        commodity_inflate.findViewById(R.id.tv_affirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attributes.alpha = 1f;
                getWindow().setAttributes(attributes);
                commodity_popupWindow.dismiss();
            }
        });

        // Same restore-on-dismiss pattern as the deduction popup, for outside taps and back.
        commodity_popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                attributes.alpha = 1f;
                getWindow().setAttributes(attributes);
                commodity_popupWindow.dismiss();
            }
        });
        //获取软键盘的开关状态
        KeyBoardShowListener keyBoardStateUtils = new KeyBoardShowListener(this);
        // Typed quantity reaches count only here, when the keyboard hides. Until then, count keeps
        // its last value, and the plus and minus buttons work from that value.
        keyBoardStateUtils.setKeyboardListener(new KeyBoardShowListener.OnKeyboardVisibilityListener() {
            @Override
            public void onVisibilityChanged(boolean visible) {

                if (!visible) {
                    // When the keyboard closes, empty text becomes "1" and count 1, and "1" sets
                    // count 1. Any other value updates count, clamped to 99. For example, "150" becomes 99, and
                    // "007" gives count 7 while keeping the text "007".
                    String num = tv_count.getText().toString().trim();
                    if (TextUtils.isEmpty(num)) {
                        tv_count.setText("1");
                        count = 1;
                    } else if (!num.equals("1") || num.equals("0")) {
                        // Typing "0" gives count 0, which the confirm handler then rejects with a
                        // toast.
                        Integer originalNum = Integer.valueOf(num);
                        //判断数量最大不能超过99
                        if (originalNum > 99) {
                            count = 99;
                            tv_count.setText("99");
                            tv_count.setSelection((String.valueOf(count)).length());
                        } else {
                            count = originalNum;
                            tv_count.setText(num);
                            tv_count.setSelection((String.valueOf(count)).length());

                        }
                    } else {
                        count = 1;
                    }
                    // The cursor shows only while the keyboard is open.
                    tv_count.setCursorVisible(false);
                } else {
                    tv_count.setCursorVisible(true);
                }
            }
        }, this);
    }

    /**
     * Posts the buy request with the chosen spec, special, type and quantity, the price text and
     * way fixed at 1. It is reached from the deduction popup's confirm or the repost dialog, both
     * after chooseExist.
     */
    private void affirmToShop() {
        // Sent as the raw text from the field, not as the parsed double used in the minimum check.
        String select_price = edit_select_price.getText().toString();
        if (goods_special_id == 0) {
            goods_special_id = 7; //没有选择时的默认值
        }

        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(UrlUtil.Url + "api/goods/GoodsSeekBuy");
        postFormBuilder
                .headers(ShareUtil.getToken(getApplicationContext()))
                .addParams("user_id", user_id)
                .addParams("spec", goods_spec_id + "")
                .addParams("special", goods_special_id + "")
                .addParams("way", "1")
                .addParams("type", type + "")
                .addParams("stock", count + "")
                .addParams("actual_price", select_price)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure is only logged, and the screen stays open with no
                        // message.
                        Log.d("TAG", "错误：" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.optInt("code");
                            // -10001 is broadcast as in getScore, and nothing else happens.
                            if (code == -10001) {
                                Intent intent = new Intent().putExtra("key", jsonObject.toString());
                                intent.setAction("通知");
                                sendBroadcast(intent);
                                return;
                            } else {

                                Log.d("TAG", "---" + user_id + "---" + goods_spec + "---" + goods_special + "---" + type + "---" + count + "---" + select_price);
                                // Only code 200 counts as success. The screen closes with result
                                // 2500 and the launching intent, since inside this callback intent
                                // means the activity's field. Any other code shows a toast and
                                // leaves the screen open for another try.
                                if (code == 200) {
                                    ToastUtil.showShortToast(MeToShopActivity.this, "求购成功");
                                    setResult(2500, intent);
                                    finish();
                                } else {
                                    ToastUtil.showShortToast(MeToShopActivity.this, "求购失败,请重新选择");
                                }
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
        // Both picker launches use request code 1, and the picker reports a choice with result
        // code 1. Any other result, such as backing out, leaves the current product in place.
        if (requestCode == 1 && resultCode == 1) {
            Bundle extras = data.getExtras();
            goods_title = extras.getString("title");
            goods_spec = extras.getString("spec");
            goods_special = extras.getString("special");
            goods_image = extras.getString("image");


            goods_spec_id = extras.getString("spec_id");
            // A missing special_id gives 0, which affirmToShop turns into 7.
            goods_special_id = extras.getInt("special_id", 0);
            // The picked product's minimum price replaces the intent's business_price.
            goods_zuidi_price = extras.getString("price");
            price = null;
            goods_years = extras.getString("years");
            goods_brand = extras.getString("brand");
            goods_series = extras.getString("series");

            // Showing the product and hiding the prompt is what lets the confirm checks get past
            // the no-product toast.
            tv_select_commodity.setVisibility(View.GONE);
            rel_goods.setVisibility(View.VISIBLE);
            tv_anew_select.setVisibility(View.VISIBLE);
            // A failed image load falls back to the bundled icon_jiu_circle.
            Glide.with(this)
                    .load(goods_image)
                    .apply(RequestOptions.errorOf(R.mipmap.icon_jiu_circle))
                    .into(iv_reserve_goods);
            // Here the title is only goods_title, without the series and years that onCreate adds.
            tv_reserve_goods_title.setText(goods_title);

            // The spec line joins spec and special with " ; ", or shows the spec alone when there
            // is no special.
            if (TextUtils.isEmpty(goods_special)) {
                tv_reserve_goods_spec.setText(goods_spec);
            }else {
                tv_reserve_goods_spec.setText(goods_spec + " ; " + goods_special);
            }

        }
    }

    /**
     * 获取求购扣除积分
     */
    private void getIntegral() {

        // Reads the buy_score setting into the cost message. Any failure is only logged, and the
        // message stays at its layout default.
        PostFormBuilder builder = OkHttpUtils.post().url(UrlUtil.Url + "api/login/Set");
        builder.headers(ShareUtil.getToken(MeToShopActivity.this))
                .addParams("field", "buy_score")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            JSONObject jsonObject1 = jsonObject.optJSONObject("content");
                            String out_score = jsonObject1.optString("buy_score");

                            // For example, a buy_score of 10 puts 10 into the message. The request
                            // goes out as the popup opens, so the text can change after the popup
                            // appears.
                            tv_deduct_score.setText("发布出货/求购需要消耗" + out_score + "以下积分，确认发布吗？");

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

    }

    /**
     * 判断该商品是否重复求购
     */
    private void chooseExist() {


        // This user_id is the token map's uid, not the field read from the stored user, and the
        // same map is sent as headers.
        Map<String, String> token = ShareUtil.getToken(getApplicationContext());
        String user_id = token.get("uid");
        // Asks whether this spec, with this type and way 1, already has a live buy request. The
        // reply decides what is shown next.
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(UrlUtil.Url + "api/goods/GoodsSeekStatus");
        postFormBuilder
                .headers(ShareUtil.getToken(MeToShopActivity.this))
                .addParams("user_id", user_id)
                .addParams("spec", "" + goods_spec_id)
                .addParams("way", "1")
                .addParams("type", "" + type)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        try {
                            final JSONObject jsonObject = new JSONObject(response);
                            // The dialog and popup work is posted through runOnUiThread.
                            runOnUiThread(new Runnable() {
                                @SuppressLint("SetTextI18n")
                                @Override
                                public void run() {
                                    // Code 200 means a live request exists, so the dialog offers
                                    // to repost, and confirming submits at once without the
                                    // deduction popup. Code 400 means there is none, so the cost
                                    // is fetched and the deduction popup shows over a dimmed
                                    // screen. Any other code, or a failed request, shows nothing.
                                    if (jsonObject.optInt("code") == 200) {
                                        new AlertDialog.Builder(MeToShopActivity.this)
                                                .setTitle("提示")
                                                .setMessage("您当前有未下架商品，是否重新上架商品？")
                                                .setNegativeButton("取消", null)
                                                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        affirmToShop();
                                                    }
                                                })
                                                .show();
                                    } else if (jsonObject.optInt("code") == 400) {
                                        getIntegral();
                                        // The screen is dimmed before the popup shows, and the
                                        // popup's dismiss listener restores it.
                                        attributes.alpha = 0.6f;
                                        getWindow().setAttributes(attributes);
                                        popupWindow.showAtLocation(lin_to_shop, Gravity.CENTER, 0, 0);
                                    }
                                }
                            });

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * 获取用户的商品列表并存入数据库
     */
    private void initShipShopData() {

        // The table is cleared before any request goes out, so it stays empty until replies
        // arrive, and each confirm tap that gets this far rebuilds it.
        final ShipShopDao shipShopDao = ShipShopDao.getInstance(this);
        shipShopDao.shipShopDeleteAll();

        // Pages 1 to 19 for way 0 are all requested at once, and 19 more for way 1 below, 38
        // requests in all. Replies are stored in whatever order they arrive, not in page order.
        for (int i = 1; i < 20; i++) {
            int offset = i;
            PostFormBuilder builder = OkHttpUtils.post().url(UrlUtil.Url + "api/goods/UserGoodMsgList");
            builder.headers(ShareUtil.getToken(getApplicationContext()))
                    .addParams("way", "0")
                    .addParams("user_id", user_id)
                    .addParams("page", offset + "")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                int code = jsonObject.optInt("code");
                                if (code == -10001) {
                                    Intent intent = new Intent().putExtra("key", jsonObject.toString());
                                    intent.setAction("通知");
                                    sendBroadcast(intent);
                                    return;
                                } else {
                                    // A 400 on any way-0 page dims the screen, shows the notice
                                    // popup and stores nothing from that page. Several such pages
                                    // each call showAtLocation again.
                                    if (code == 400) {
                                        attributes.alpha = 0.6f;
                                        getWindow().setAttributes(attributes);
                                        commodity_popupWindow.showAtLocation(lin_to_shop, Gravity.CENTER, 0, 0);
                                        return;
                                    }
                                    JSONArray content = jsonObject.optJSONArray("content");
                                    if (content != null && content.length() > 0) {
                                        for (int i = 0; i < content.length(); i++) {
                                            JSONObject contentJSONObject = content.getJSONObject(i);
                                            String spec_pic;
                                            if (contentJSONObject.optJSONArray("spec_pic") != null) {
                                                JSONArray spec_pics = contentJSONObject.optJSONArray("spec_pic");
                                                // Only the first picture is stored. It is "" when
                                                // the item has no or an empty spec_pic list.
                                                spec_pic = spec_pics.optString(0);
                                            } else {
                                                spec_pic = "";
                                            }
                                            // Only items whose own way is 0 are stored, even
                                            // though the page was requested for way 0.
                                            if (contentJSONObject.optInt("way") == 0) {
                                                shipShopDao.shipShopInsert(
                                                        contentJSONObject.optString("special"),   // 成色
                                                        contentJSONObject.optInt("id"),
                                                        contentJSONObject.optInt("user_id"), // 用户id
                                                        contentJSONObject.optString("name"),    // 商品名称
                                                        spec_pic, // 商品图片
                                                        contentJSONObject.optString("way"),
                                                        contentJSONObject.optString("type"),
                                                        contentJSONObject.optString("actual_price"), // 价格
                                                        contentJSONObject.optString("create_time_text")); // 申请时间
                                            }

                                        }
                                    }
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }

        // Same paging for way 1, except that a 400 reply gets no notice popup here.
        for (int i = 1; i < 20; i++) {
            int offset = i;
            PostFormBuilder builder1 = OkHttpUtils.post().url(UrlUtil.Url + "api/goods/UserGoodMsgList");
            builder1.headers(ShareUtil.getToken(getApplicationContext()))
                    .addParams("way", "1")
                    .addParams("user_id", user_id)
                    .addParams("page", offset + "")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                int code = jsonObject.optInt("code");
                                if (code == -10001) {
                                    Intent intent = new Intent().putExtra("key", jsonObject.toString());
                                    intent.setAction("通知");
                                    sendBroadcast(intent);
                                    return;
                                } else {
                                    JSONArray content = jsonObject.optJSONArray("content");
                                    if (content != null && content.length() > 0) {
                                        for (int i = 0; i < content.length(); i++) {
                                            JSONObject contentJSONObject = content.getJSONObject(i);
                                            // Only items whose own way is 1 are stored, and the
                                            // picture is taken as in the way-0 loop.
                                            if (contentJSONObject.optInt("way") == 1) {
                                                String spec_pic;
                                                if (contentJSONObject.optJSONArray("spec_pic") != null) {
                                                    spec_pic = contentJSONObject.optJSONArray("spec_pic").optString(0);
                                                } else {
                                                    spec_pic = "";
                                                }
                                                shipShopDao.shipShopInsert(
                                                        contentJSONObject.optString("special"),   // 成色
                                                        contentJSONObject.optInt("id"),
                                                        contentJSONObject.optInt("user_id"), // 用户id
                                                        contentJSONObject.optString("name"),    // 商品名称
                                                        spec_pic, // 商品图片
                                                        contentJSONObject.optString("way"),
                                                        contentJSONObject.optString("type"),
                                                        contentJSONObject.optString("actual_price"), // 价格
                                                        contentJSONObject.optString("create_time_text")); // 申请时间
                                            }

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

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        // Fetches the user's auth record and, on code 200, keeps only content.company in
        // checkCompany. A 200 reply without content throws and is caught, leaving checkCompany
        // unset.
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(UrlUtil.Url + "api/center/UserAuth");
        postFormBuilder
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
                            int code = jsonObject.optInt("code");
                            if (code == -10001) {
                                Intent intent = new Intent().putExtra("key", jsonObject.toString());
                                intent.setAction("通知");
                                sendBroadcast(intent);
                                return;
                            } else {
                                if (code == 200) {
                                    JSONObject content = jsonObject.getJSONObject("content");
                                    checkCompany = content.optString("company");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }


}
