/*
 * Screen for publishing purchase requests: it lists items kept in the local NewShopDao store, lets
 * the user delete or re-edit each, and adds more through a footer row. onResume rebuilds the list
 * from the store and asks the server for the per-item score cost (outScore) and the user's score
 * balance each time the screen returns. Confirming shows a popup priced as outScore times the item
 * count. Accepting posts all items as one JSON array, and success empties the local store, returns
 * result 2500 and closes. onCreate must read user_id before initView, and initView must build the
 * popup before onClick wires its buttons.
 */
package com.tormevo.jiushuixunjia.me.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tormevo.jiushuixunjia.App;
import com.tormevo.jiushuixunjia.R;
import com.tormevo.jiushuixunjia.me.adapter.NewShipOrShopAdapter;
import com.tormevo.jiushuixunjia.sqlite.bean.NewShipShopDaoBean;
import com.tormevo.jiushuixunjia.sqlite.dao.NewShopDao;
import com.tormevo.jiushuixunjia.util.ShareUtil;
import com.tormevo.jiushuixunjia.util.TitleUtil;
import com.tormevo.jiushuixunjia.util.ToastUtil;
import com.tormevo.jiushuixunjia.util.UrlUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我要求购
 */

public class NewMeToShopActivity extends AppCompatActivity {

    /**
     * Filled by the generated binder during ButterKnife.bind in onCreate, and set back to null by
     * its unbind.
     */
    @Bind(R.id.iv_back)
    ImageView iv_back;
    @Bind(R.id.tv_affirm_toShop)
    TextView tv_affirm_toShop;
    @Bind(R.id.tvRight)
    ImageView tvRight;
    @Bind(R.id.tvTitle)
    TextView tvTitle;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.lin_to_ship)
    LinearLayout lin_to_ship;//外部展示布局
    /**
     * Set in initView from the intent and read by the footer to choose which extras the add-item
     * screen receives.
     */
    private boolean isMe = false;//true代表从我页面跳转过来，false则不是
    /**
     * Only assigned when isMe is false, and it becomes null if the intent lacks "business_specId".
     */
    private String specId = "";
    private PopupWindow popupWindow;//积分弹出框
    /**
     * The activity window's own layout params; changing alpha and reapplying them dims or restores
     * the screen behind the popup.
     */
    private WindowManager.LayoutParams attributes;
    private View inflate;

    /**
     * Obtained in onResume, which runs before any item click or server reply can use it.
     */
    private NewShopDao newShopDao;
    private List<NewShipShopDaoBean> newShipShopDaoBeans = new ArrayList<>();
    private NewShipOrShopAdapter newShipOrShopAdapter;
    private TextView tvJiFen;
    /**
     * User's score balance from getScore; 0 until that reply arrives or when the field is absent.
     */
    private int score = 0;
    /**
     * Score cost per listed item from getIntegral; stays 0.0 until a reply supplies buy_score.
     */
    private Double outScore = 0.0;
    /**
     * Stays "" when the stored user cannot be read, and that empty id is then sent by getScore and
     * placed in every submitted item.
     */
    private String user_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleUtil.makeStatusBarTransparent(this);
        View decorView = getWindow().getDecorView();
        //内容布局延伸到状态栏下方，状态栏使用深色图标
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        App.addDestoryActivity(this, "NewMeToShopActivity");
        setContentView(R.layout.activity_me_to_shipment_new);
        ButterKnife.bind(this);

        // Starts empty and is attached in initView; rows arrive only in onResume through
        // setNewInstance.
        newShipOrShopAdapter = new NewShipOrShopAdapter(new ArrayList<>());
        tvTitle.setText("我要求购");
        tv_affirm_toShop.setText("确认求购");

        try {
            // Any failure in reading the stored user, content or id is caught here, which leaves
            // user_id as "".
            user_id = "" + ShareUtil.getUser(this).getJSONObject("content").getInt("id");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // initView must come first, because onClick reads inflate and popupWindow, which would
        // still be null before it.
        initView();
        initData();
        onClick();

    }

    private void onClick() {
        iv_back.setOnClickListener(v -> {
            finish();
        });

        tvRight.setOnClickListener(v -> startActivity(new Intent(NewMeToShopActivity.this, SearchDatailsActivity.class).putExtra("name", "shop")));

        tv_affirm_toShop.setOnClickListener(v -> {

            if (newShipShopDaoBeans.size() <= 0){
                ToastUtil.showShortToast(this, "请先添加商品");
                return;
            }

            // A zero balance also covers the case where getScore has not answered yet.
            if (score <= 0){
                ToastUtil.showShortToast(this, "积分不足，请前往充值");
                return;
            }

            // "#,##0.00" groups thousands and keeps two decimals: outScore 2.5 with 3 items gives
            // 7.5, shown as "7.50", and 1234.5 shows as "1,234.50".
            DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
            TextView tv_deduct_score = inflate.findViewById(R.id.tv_deduct_score);
            double cost = outScore * newShipShopDaoBeans.size();
            tv_deduct_score.setText("本次发布求购需要消耗" + decimalFormat.format(cost) + "个积分");

            // Dims the activity to 60% while the popup is open; the cancel, affirm and dismiss
            // handlers each set it back to 1.
            attributes.alpha = 0.6f;
            getWindow().setAttributes(attributes);
            popupWindow.showAtLocation(lin_to_ship, Gravity.CENTER, 0, 0);
        });

        inflate.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            attributes.alpha = 1f;
            getWindow().setAttributes(attributes);
            popupWindow.dismiss();
        });

        // Opens the recharge screen with the current balance and id; coming back triggers
        // onResume, which fetches the balance again.
        inflate.findViewById(R.id.tvChongZhi).setOnClickListener(v -> {
            Intent  intent = new  Intent(NewMeToShopActivity.this, MyIntegralActivity.class);
            intent.putExtra("score", score);
            intent.putExtra("user_id", user_id);
            startActivity(intent);
            popupWindow.dismiss();
        });

        inflate.findViewById(R.id.tv_affirm).setOnClickListener(v -> {

            attributes.alpha = 1f;
            getWindow().setAttributes(attributes);
            popupWindow.dismiss();
            try {
                JSONArray jsonArray = new JSONArray();
                // Each stored item becomes one object carrying the same user_id and the item's
                // spec, special, way, type, stock and actual_price.
                for (NewShipShopDaoBean bean : newShipShopDaoBeans) {
                    JSONObject data = new JSONObject();
                    data.put("user_id", user_id);
                    data.put("spec", bean.getSpec());
                    data.put("special", bean.getSpecial());
                    data.put("way", bean.getWay());
                    data.put("type", bean.getType());
                    data.put("stock", bean.getStock());
                    data.put("actual_price", bean.getActual_price());
                    jsonArray.put(data);
                }
                // If a put throws JSONException, the catch skips the request, so nothing is sent.
                affirmToShop(jsonArray.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

        });

        // Runs on every dismissal, including outside taps and the back key, so the dimming never
        // stays behind.
        popupWindow.setOnDismissListener(() -> {
            attributes.alpha = 1f;
            getWindow().setAttributes(attributes);
            popupWindow.dismiss();
        });

    }

    private void initData() {
        // The item is taken from the adapter's own data at the clicked position, so it matches the
        // row the user sees.
        newShipOrShopAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            NewShipShopDaoBean bean = (NewShipShopDaoBean) adapter.getData().get(position);
            switch (view.getId()) {
                case R.id.tvDelete:
                    newShipOrShopAdapter.removeAt(position);
                    // Removes the row on screen and the stored record, which is looked up by its
                    // spec value, so the list stays correct after the next reload.
                    newShopDao.shipShopDelete(bean.getSpec());
                    break;
                case R.id.tvRefresh:
                    // Reopens the editor for this item with type "have" and its spec as spec_id.
                    startActivity(new Intent(NewMeToShopActivity.this, NewSelectCommodityActivity.class).putExtra("spec_id", bean.getSpec()).putExtra("type", "have").putExtra("name", "shop"));
                    break;
            }
        });
    }

    private void initView() {
        // Only the exact extra value "me" marks the launch as coming from the personal page.
        if ("me".equals(getIntent().getStringExtra("me"))) {
            isMe = true;
        } else {
            isMe = false;
            specId = getIntent().getStringExtra("business_specId");
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(newShipOrShopAdapter);

        attributes = getWindow().getAttributes();
        // The popup content is inflated once with no parent and reused every time the popup is
        // shown.
        inflate = LayoutInflater.from(this).inflate(R.layout.popup_check_address_mobile, null, false);
        popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvJiFen = inflate.findViewById(R.id.tvJiFen);
        // A background drawable together with focusable and outside-touchable lets taps outside
        // the popup and the back key close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        // Added once here, so the add-item row stays below the items across every setNewInstance
        // call in onResume.
        newShipOrShopAdapter.addFooterView(getFootView());

    }

    private View getFootView() {
        // This local inflate shadows the popup field and holds only the footer layout.
        View inflate = LayoutInflater.from(this).inflate(R.layout.activity_me_to_shipment_new_bottom, null, false);
        View bottomView = inflate.findViewById(R.id.bottomView);
        bottomView.setOnClickListener(v -> {
            // From the personal page the editor gets type "haves" and no spec; otherwise it gets
            // the incoming specId with type "have".
            if (isMe) {
                startActivity(new Intent(NewMeToShopActivity.this, NewSelectCommodityActivity.class).putExtra("type", "haves").putExtra("name", "shop"));
            } else {
                startActivity(new Intent(NewMeToShopActivity.this, NewSelectCommodityActivity.class).putExtra("spec_id", specId).putExtra("type", "have").putExtra("name", "shop"));
            }
        });
        return inflate;
    }

    private void getIntegral() {

        // Requests the setting named buy_score and stores content.buy_score in outScore, using 0
        // when the key is absent.
        PostFormBuilder post = OkHttpUtils.post();
        post.url(UrlUtil.Url + "api/login/Set")
                .headers(ShareUtil.getToken(this))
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
                            // A missing "content" makes optJSONObject return null, and the
                            // NullPointerException is caught below, so outScore keeps its old
                            // value; network errors in onError also leave it unchanged.
                            outScore = jsonObject.optJSONObject("content").optDouble("buy_score", 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 获取积分情况
     */
    private void getScore() {

        String url = UrlUtil.Url + "api/center/UserInfo";
        // Posts the user id to fetch the profile, whose content.score fills both the score field
        // and the popup's score label.
        OkHttpUtils.post()
                .url(url)
                .headers(ShareUtil.getToken(this.getApplicationContext()))
                .addParams("user_id", user_id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            // Code -10001 is forwarded whole as a broadcast with action "通知" for
                            // any registered receiver, and the score is left untouched.
                            if (object.optInt("code") == -10001) {
                                Intent intent = new Intent();
                                intent.putExtra("key", object.toString());
                                intent.setAction("通知");
                                sendBroadcast(intent);
                            } else {
                                JSONObject content = object.optJSONObject("content");
                                // A reply without content leaves both the score and its label as
                                // they were.
                                if (content == null) return;
                                score = content.optInt("score");
                                tvJiFen.setText(String.valueOf(score));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * 确认求购
     *
     * @param ship_id 求购商品信息的 JSON 数组
     */
    private void affirmToShop(String ship_id) {
        // Sends the JSON array built from the stored items as the single form field goods_info.
        OkHttpUtils.post()
                .url(UrlUtil.Url + "api/goods/GoodsSeekBuyAdds")
                .headers(ShareUtil.getToken(this))
                .addParams("goods_info", ship_id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Failures are only logged; the popup is already closed and the local
                        // items remain, so the user can confirm again.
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
                            } else {
                                Log.d("TAG", ship_id);
                                // Only code 200 counts as success; any other code shows the
                                // server's msg and keeps the list for another try.
                                if (jsonObject.optInt("code") == 200) {
                                    newShopDao.shipShopDeleteAll();
                                    ToastUtil.showShortToast(NewMeToShopActivity.this, "求购成功");
                                    // Result code 2500 tells the calling screen that the purchase
                                    // request was published.
                                    setResult(2500);
                                    finish();
                                } else {
                                    ToastUtil.showShortToast(NewMeToShopActivity.this, jsonObject.optString("msg"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Both requests are asynchronous, so a tap on confirm before they answer still sees the
        // previous score and outScore.
        getIntegral();
        getScore();
        newShipShopDaoBeans.clear();
        newShopDao = NewShopDao.getInstance(NewMeToShopActivity.this);
        // The list field is replaced by the fresh query result and shown in reverse of the order
        // the query returns.
        newShipShopDaoBeans = newShopDao.shipShopQuery();
        Collections.reverse(newShipShopDaoBeans);
        newShipOrShopAdapter.setNewInstance(newShipShopDaoBeans);

    }

}
