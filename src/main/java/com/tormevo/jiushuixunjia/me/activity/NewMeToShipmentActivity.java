/*
 * Lets the user review a list of shipment items kept in a local database, add or edit them in
 * NewSelectCommodityActivity, and publish them all to the server in one request after a
 * confirmation popup. Every onResume reloads the list from NewShipMentDao and fetches two values
 * from the server: the points charged per item and the user's point balance. Confirming in the
 * popup turns the list into one JSON array; a 200 reply clears the local table, sets result 2500
 * and closes the screen. onCreate must run initView before onClick, because the click wiring uses
 * the popup view, window and window attributes that initView creates.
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
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.tormevo.jiushuixunjia.App;
import com.tormevo.jiushuixunjia.R;
import com.tormevo.jiushuixunjia.me.adapter.NewShipOrShopAdapter;
import com.tormevo.jiushuixunjia.sqlite.bean.NewShipShopDaoBean;
import com.tormevo.jiushuixunjia.sqlite.dao.NewShipMentDao;
import com.tormevo.jiushuixunjia.util.ShareUtil;
import com.tormevo.jiushuixunjia.util.TitleUtil;
import com.tormevo.jiushuixunjia.util.ToastUtil;
import com.tormevo.jiushuixunjia.util.UrlUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewMeToShipmentActivity extends AppCompatActivity {

    ImageView iv_back;
    TextView tv_affirm_toShop;
    ImageView tvRight;
    RecyclerView recyclerView;
    LinearLayout lin_to_ship;

    private NewShipOrShopAdapter newShipOrShopAdapter;
    /**
     * Set in initView: true when the intent extra me equals "me", in which case the footer opens
     * the selector without a spec id.
     */
    private boolean isMe = false;
    /**
     * Spec id taken from the business_specId extra when isMe is false; stays empty otherwise.
     */
    private String specId = "";
    private NewShipMentDao newShipMentDao;
    private List<NewShipShopDaoBean> newShipShopDaoBeans = new ArrayList<>();
    private View inflate;
    private PopupWindow popupWindow;
    /**
     * The window's own layout params; changing alpha on them and reapplying dims the activity
     * while the popup is open.
     */
    private WindowManager.LayoutParams attributes;
    /**
     * score is the user's point balance from getScore; outScore is the points charged per item
     * from getIntegral, 0.0 until that reply arrives.
     */
    private int score = 0;
    private Double outScore = 0.0;
    private String user_id = "";
    private TextView tvJiFen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //透明状态栏
        TitleUtil.makeStatusBarTransparent(this);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        App.addDestoryActivity(this, "NewMeToShipmentActivity");
        setContentView(R.layout.activity_me_to_shipment_new);
        ButterKnife.bind(this);
        // The adapter is created here, before initView attaches it to the RecyclerView and
        // initData sets its click listener.
        newShipOrShopAdapter = new NewShipOrShopAdapter(new ArrayList<>());
        try {
            // user_id is the numeric content.id of the stored user as a string; if the lookup
            // throws, it stays empty.
            user_id = ShareUtil.getUser(this).getJSONObject("content").getInt("id") + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        initView();
        initData();
        onClick();

    }

    private void onClick() {
        iv_back.setOnClickListener(v -> {
            finish();
        });
        tvRight.setOnClickListener(v -> {
            startActivity(new Intent(this, SearchDatailsActivity.class).putExtra("name", "shipment"));
        });
        tv_affirm_toShop.setOnClickListener(v -> {
            // Only these two checks run before the popup opens: at least one item and a positive
            // balance.
            if (newShipShopDaoBeans.size() <= 0) {
                ToastUtil.showShortToast(this, "请先添加商品");
                return;
            }
            if (score <= 0) {
                ToastUtil.showShortToast(this, "积分不足，请前往充值");
                return;
            }
            // Cost is outScore times the item count, e.g. 1.5 points for 3 items gives 4.50, and
            // 1000 points shows as 1,000.00.
            DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
            ((TextView) inflate.findViewById(R.id.tv_deduct_score)).setText("本次发布出货需要消耗" + decimalFormat.format(outScore * newShipShopDaoBeans.size()) + "个积分");

            attributes.alpha = 0.6f;
            getWindow().setAttributes(attributes);
            //居中显示PopupWindow
            popupWindow.showAtLocation(lin_to_ship, Gravity.CENTER, 0, 0);
        });
        inflate.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            attributes.alpha = 1.0f;
            getWindow().setAttributes(attributes);
            popupWindow.dismiss();
        });
        // Opens the recharge screen with the current balance and user id; the dismiss listener
        // restores the window alpha.
        inflate.findViewById(R.id.tvChongZhi).setOnClickListener(v -> {
            Intent intent = new Intent(this, MyIntegralActivity.class);
            intent.putExtra("score", score);
            intent.putExtra("user_id", user_id);
            startActivity(intent);
            popupWindow.dismiss();
        });
        inflate.findViewById(R.id.tv_affirm).setOnClickListener(v -> {
            attributes.alpha = 1.0f;
            getWindow().setAttributes(attributes);
            popupWindow.dismiss();
            try {
                // Each item becomes one JSON object carrying the user id and its stored fields,
                // and the whole array is sent as the single goods_info parameter.
                JSONArray jsonObject = new JSONArray();
                for (NewShipShopDaoBean newShipShopDaoBean : newShipShopDaoBeans) {
                    JSONObject jsonObject1 = new JSONObject();
                    jsonObject1.put("user_id", user_id);
                    jsonObject1.put("spec", newShipShopDaoBean.getSpec());
                    jsonObject1.put("special", newShipShopDaoBean.getSpecial());
                    jsonObject1.put("way", newShipShopDaoBean.getWay());
                    jsonObject1.put("type", newShipShopDaoBean.getType());
                    jsonObject1.put("stock", newShipShopDaoBean.getStock());
                    jsonObject1.put("actual_price", newShipShopDaoBean.getActual_price());
                    jsonObject.put(jsonObject1);
                }
                affirmToShop(jsonObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // Runs on every dismissal, including outside touches allowed by setOutsideTouchable, so
        // the dim is undone whichever way the popup closes.
        popupWindow.setOnDismissListener(() -> {
            attributes.alpha = 1.0f;
            getWindow().setAttributes(attributes);
            popupWindow.dismiss();
        });
    }

    private void initData() {
        newShipOrShopAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The item is read before removal, so its spec is still available for the database
            // delete.
            NewShipShopDaoBean newShipShopDaoBean = (NewShipShopDaoBean) adapter.getData().get(position);
            switch (view.getId()) {
                case R.id.tvDelete:
                    // Deleting removes the row from the adapter and the matching record from the
                    // local table by spec; the DAO is set in onResume, which runs before any
                    // click.
                    newShipOrShopAdapter.removeAt(position);
                    newShipMentDao.shipShopDelete(newShipShopDaoBean.getSpec());
                    break;
                case R.id.tvRefresh:
                    // Edits an existing item: the selector gets its spec with type have.
                    startActivity(new Intent(this, NewSelectCommodityActivity.class).putExtra("spec_id", newShipShopDaoBean.getSpec()).putExtra("type", "have").putExtra("name", "shipment"));
                    break;
            }
        });
    }

    private void initView() {
        if ("me".equals(getIntent().getStringExtra("me"))) {
            isMe = true;
        } else {
            isMe = false;
            specId = getIntent().getStringExtra("business_specId");
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(newShipOrShopAdapter);

        attributes = getWindow().getAttributes();
        // The popup view is inflated once and reused; onClick and getScore write into it, so it
        // must exist before either runs.
        inflate = LayoutInflater.from(this).inflate(R.layout.popup_check_address_mobile, null, false);
        popupWindow = new PopupWindow(inflate, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        tvJiFen = inflate.findViewById(R.id.tvJiFen);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //获取焦点
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        newShipOrShopAdapter.addFooterView(getFootView());
    }

    private View getFootView() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_me_to_shipment_new_bottom, null, false);
        view.findViewById(R.id.bottomView).setOnClickListener(v -> {
            // Adding from the footer: with isMe the selector opens with type haves and no spec;
            // otherwise it receives specId with type have.
            if (isMe) {
                startActivity(new Intent(this, NewSelectCommodityActivity.class).putExtra("type", "haves").putExtra("name", "shipment"));
            } else {
                startActivity(new Intent(this, NewSelectCommodityActivity.class).putExtra("spec_id", specId).putExtra("type", "have").putExtra("name", "shipment"));
            }
        });
        return view;
    }

    /**
     * Asks the settings endpoint for the out_score field and stores it in outScore; errors are
     * ignored, so outScore keeps its last value.
     */
    private void getIntegral() {
        OkHttpUtils.post()//
                .url(UrlUtil.Url + "api/login/Set")//
                .headers(ShareUtil.getToken(this))
                .addParams("field", "out_score")
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject content = jsonObject.optJSONObject("content");
                            // A reply without content makes content null, so the call throws
                            // inside the try and outScore is left unchanged.
                            outScore = content.optDouble("out_score", 0.00);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //查询个人积分
    private void getScore() {
        OkHttpUtils.post()//
                .url(UrlUtil.Url + "api/center/UserInfo")//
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
                            // Code -10001 is passed on as a broadcast with action 通知, carrying the
                            // whole reply under key, and nothing else is updated.
                            if (jsonObject.optInt("code") == -10001) {
                                Intent intent = new Intent();
                                intent.putExtra("key", jsonObject.toString());
                                intent.setAction("通知");
                                sendBroadcast(intent);
                                return;
                            }
                            JSONObject content = jsonObject.optJSONObject("content");
                            if (content == null) return;
                            // A missing score reads as 0, which then blocks publishing in the
                            // affirm button's check.
                            score = content.optInt("score");
                            tvJiFen.setText(String.valueOf(score));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //确认出货
    private void affirmToShop(String json) {
        OkHttpUtils.post()//
                .url(UrlUtil.Url + "api/goods/GoodsSeekBuyAdds")//
                .headers(ShareUtil.getToken(this))
                .addParams("goods_info", json)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network failures are only logged; the popup is already closed and the
                        // items stay in the local table.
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
                            Log.d("出货列表", json);

                            // Only code 200 counts as success: the local table is emptied so the
                            // published items do not reappear, result 2500 goes to the caller and
                            // the screen closes; any other code shows the server's msg.
                            if (jsonObject.optInt("code") == 200) {

                                //清空数据库
                                newShipMentDao.shipShopDeleteAll();
                                ToastUtil.showShortToast(NewMeToShipmentActivity.this, "出货成功");
                                setResult(2500);
                                NewMeToShipmentActivity.this.finish();
                            } else {
                                ToastUtil.showShortToast(NewMeToShipmentActivity.this, jsonObject.optString("msg"));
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
        // Both server values are fetched again on each resume, so the balance is current after
        // returning from the recharge screen.
        getIntegral();
        getScore();
        newShipShopDaoBeans.clear();
        newShipMentDao = NewShipMentDao.getInstance(this);
        newShipShopDaoBeans = newShipMentDao.shipShopQuery();
        // The reversed list is shown as is, so items appear in the opposite order to
        // shipShopQuery's result; reloading here also picks up items added or edited in the
        // selector.
        Collections.reverse(newShipShopDaoBeans);
        newShipOrShopAdapter.setNewInstance(newShipShopDaoBeans);
    }
}
