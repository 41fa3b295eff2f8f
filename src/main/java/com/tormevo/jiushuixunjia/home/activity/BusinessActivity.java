/*
 * Shows one product spec with two paged lists of offers for it, and lets the user follow the spec
 * or open the selling and buying screens. onCreate binds the views and starts location updates.
 * initData then reads the product from the intent extras according to the "activity" extra, asks
 * GoodMsg for title and price, and loads both lists through getinitShipShopData, either at once or
 * after a GoodsSpec reply has resolved the spec id. outShow and Inshow fill commodityBeanList and
 * commodityBeanList2 from GoodMsgList with way 0 and 1, fall back to showAllOut and showAllIn
 * while a list holds fewer than ten rows, and pass sold-out rows to soldShow. The refresh layouts,
 * result code 2500 from child screens and the follow buttons all act on shared state: page, pages,
 * business_specId and user_id.
 */
package com.tormevo.jiushuixunjia.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.tormevo.jiushuixunjia.App;
import com.tormevo.jiushuixunjia.GoodMsgBean;
import com.tormevo.jiushuixunjia.R;
import com.tormevo.jiushuixunjia.TodayBean;
import com.tormevo.jiushuixunjia.home.adapter.CommondityAdapter;
import com.tormevo.jiushuixunjia.home.bean.CommodityBean;
import com.tormevo.jiushuixunjia.home.bean.NewSearchBean;
import com.tormevo.jiushuixunjia.me.activity.MeToShipmentActivity;
import com.tormevo.jiushuixunjia.me.activity.MeToShopActivity;
import com.tormevo.jiushuixunjia.me.bean.SelectBean;
import com.tormevo.jiushuixunjia.sort.MyClass.SortLeft;
import com.tormevo.jiushuixunjia.sqlite.bean.MyAttentionDaoBean;
import com.tormevo.jiushuixunjia.sqlite.dao.MyAttentionDao;
import com.tormevo.jiushuixunjia.util.ShareUtil;
import com.tormevo.jiushuixunjia.util.TitleUtil;
import com.tormevo.jiushuixunjia.util.ToastUtil;
import com.tormevo.jiushuixunjia.util.UrlUtil;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessActivity extends AppCompatActivity {

    /**
     * These view fields are filled by BusinessActivity$$ViewBinder during ButterKnife.bind in
     * onCreate and are null before that call.
     */
    ImageView iv_image;
    ImageView iv_back;
    ImageView iv_is_attention;
    TextView tv_ok_attention;
    TextView tv_title;
    TextView tv_price;
    RecyclerView rv_ship;
    RecyclerView rv_shop;
    TextView tv_to_ship;
    TextView tv_to_shop;

    /**
     * Product data copied from the intent extras in initData. business_specId is the key for every
     * network request and for the local follow records. getMsg may later overwrite business_title,
     * business_spec and business_price.
     */
    private String business_pic;
    private String business_years;
    private String business_yearsID;
    private String business_series;
    private String business_goodID;
    private String business_title;
    /**
     * In the "sort" and "attention" branches this is set to 0 or 1 by the parity of a number; in
     * the "home" branch it is set from the bean's status. It is stored as a string when the spec
     * is followed.
     */
    private int business_type;
    private String business_price;
    private String business_spec;
    private String business_specId;
    private String business_create_time_text;

    /**
     * Holds the value of the "activity" extra. initData picks the source bean by it, and getMsg
     * uses it to decide which views to update.
     */
    private String activity;
    private String years;
    private GoodMsgBean.ContentBean content;

    /**
     * Rows for the sell list (rv_ship, way 0) and the buy list (rv_shop, way 1). The adapters hold
     * these same list objects, so a refill must add to or clear them, not replace them.
     */
    private List<CommodityBean> commodityBeanList = new ArrayList<>();
    private List<CommodityBean> commodityBeanList2 = new ArrayList<>();
    /**
     * Starts as "89" and keeps that value if any step of reading the stored user in onCreate
     * fails.
     */
    private String user_id = "89";
    private CommondityAdapter commondityAdapter;
    private CommondityAdapter commondityAdapter2;

    private Intent intent;
    private List<SelectBean> specList = new ArrayList<>();
    /**
     * Set to true only in the "sort" branch. There the spec id from the extra must first be
     * resolved through GoodsSpec before the lists load.
     */
    private boolean getSpecId = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content is laid out under a transparent status bar that uses dark status-bar icons.
        TitleUtil.makeStatusBarTransparent(this);
        View decorView = getWindow().getDecorView();
        int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decorView.setSystemUiVisibility(option);

        App.addDestoryActivity(this, "CommodityActivity");
        // 设置根布局的参数
        setContentView(R.layout.activity_commodity);
        // Binding must come before initData, because the "sort" branch writes tv_title and
        // initData loads the picture into iv_image.
        ButterKnife.bind(this);

        //定位
        mLocationClient = new AMapLocationClient(BusinessActivity.this);

        //设置定位监听
        mLocationClient.setLocationListener(mLocationListener);
        //声明AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Fixes arrive every 2000 ms with a 20000 ms network timeout. They only reach
        // mLocationListener, which stores them in lat and lon.
        mLocationOption.setInterval(2000);//设置定位间隔
        mLocationOption.setNeedAddress(true);//设置是否返回逆地理地址信息
        mLocationOption.setHttpTimeOut(20000);//设置网络请求超时时间
        //设置是否开启缓存
        mLocationOption.setLocationCacheEnable(false);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();

        // The "home" branch and the search fallback use this "years" extra as the display year;
        // the "sort" branch reads "year" instead.
        years = getIntent().getStringExtra("years");

        try {

            // Reads content.id of the saved user. A missing key or a parse error is swallowed and
            // leaves user_id at its default.
            JSONObject json = ShareUtil.getUser(this);
            JSONObject json_content = json.getJSONObject("content");
            user_id = json_content.getInt("id") + "";
        } catch (Exception e) {
        }

        // The order matters. initData may start requests whose replies use the adapters created in
        // initView and the smart1 and smart2 layouts found in initOnClick, and initOnClick
        // registers listeners on those adapters, so it must run after initView. Replies arrive
        // asynchronously, after all three calls have returned.
        initData();
        initView();//初始化控件
        initOnClick();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //离开页面停止定位
        mLocationClient.stopLocation();
        // Stopping and then destroying the client created in onCreate ends location updates for
        // this screen.
        mLocationClient.onDestroy();
    }

    /***
     * 初始化控件
     */
    private void initView() {
        // The mode 1 adapter shows the sell rows and the mode 2 adapter below shows the buy rows.
        // Each adapter keeps a reference to its list, so a later notifyDataSetChanged redraws
        // whatever rows were added or removed.
        commondityAdapter = new CommondityAdapter(commodityBeanList, 1);   //出
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv_ship.setLayoutManager(linearLayoutManager);
        rv_ship.setAdapter(commondityAdapter);

        commondityAdapter2 = new CommondityAdapter(commodityBeanList2, 2);  //入
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv_shop.setLayoutManager(linearLayoutManager2);
        rv_shop.setAdapter(commondityAdapter2);
    }

    /***
     * 初始化数据
     */
    private void initData() {
        intent = getIntent();
        activity = intent.getStringExtra("activity");

        // Each branch reads a different serializable bean: "home" and the fallback read
        // "goods_home", "sort" reads "goods_sort" and "attention" reads "goods_attention". Every
        // branch ends by calling getMsg with the activity string.
        if (activity.equals("home")) {
            TodayBean.ContentBean contentBean = (TodayBean.ContentBean) intent.getSerializableExtra("goods_home");
            // The bean is expected to hold at least one picture; the first one is shown in
            // iv_image.
            business_pic = contentBean.getPic().get(0);
            business_price = contentBean.getMax_price();
            business_title = contentBean.getTitle();
            business_type = contentBean.getStatus();
            // In this branch the bean id serves as both the spec id and the goods id.
            business_specId = String.valueOf(contentBean.getId());
            business_goodID = String.valueOf(contentBean.getId());
            business_years = years;
            business_series = "";

            getMsg(activity);

        } else if (activity.equals("sort")) {
            SortLeft.SortRight.SortRightYear.SortRightYearData contentBean = (SortLeft.SortRight.SortRightYear.SortRightYearData) intent.getSerializableExtra("goods_sort");
            business_pic = contentBean.getPic();
            business_price = String.valueOf(contentBean.getMax_price());
            business_title = contentBean.getTitle();

            // The type is the parity of the id: "7" gives 1 and "8" gives 0. An id that is not
            // numeric throws NumberFormatException.
            if (Integer.parseInt(contentBean.getId()) % 2 == 0) {
                business_type = 0;
            } else {
                business_type = 1;
            }

            business_specId = contentBean.getId();
            business_spec = contentBean.getSpec();
            business_create_time_text = "";
            // The display year comes from the "year" extra. business_yearsID, which is sent to
            // GoodsSpec, comes from the bean's years field.
            business_years = intent.getStringExtra("year");
            business_yearsID = contentBean.getYears();
            business_series = intent.getStringExtra("series");
            getSpecId = true;

            // The title is shown at once as title, "-", series, year and spec. For example, title
            // "A", series "S", year "2019" and spec "500ml" give "A-S2019500ml". For "sort",
            // getMsg only stores the price and leaves this text as it is.
            tv_title.setText(business_title + "-" + business_series + business_years + business_spec);
            tv_price.setText(business_price);
            // This getMsg call sends the spec id taken from the extra, before the GoodsSpec reply
            // further down can replace it.
            getMsg(activity);



        } else if (activity.equals("attention")) {
            MyAttentionDaoBean myAttentionDaoBean = (MyAttentionDaoBean) intent.getSerializableExtra("goods_attention");
            business_pic = myAttentionDaoBean.getPic();
            business_price = myAttentionDaoBean.getPrice();
            business_title = myAttentionDaoBean.getTitle();
            // The same parity rule is applied to the saved type string: "1" gives 1, and "0" or
            // "2" gives 0.
            if (Integer.parseInt(myAttentionDaoBean.getType()) % 2 == 0) {
                business_type = 0;
            } else {
                business_type = 1;
            }

            business_specId = myAttentionDaoBean.getId();
            business_goodID = myAttentionDaoBean.getId();
            business_create_time_text = myAttentionDaoBean.getCreate_time_text();
            business_years = myAttentionDaoBean.getYears();
            business_yearsID = myAttentionDaoBean.getYears();
            business_series = "";

            getMsg(activity);

        } else {
            // Any other activity value is treated as a search result. It reads the same
            // "goods_home" extra, but as NewSearchBean content, and business_type keeps its
            // default of 0.
            NewSearchBean.ContentBean contentBean = (NewSearchBean.ContentBean) intent.getSerializableExtra("goods_home");
            business_pic = contentBean.getPic().get(0);
            business_price = contentBean.getMax_price();
            business_title = contentBean.getTitle();

            business_specId = String.valueOf(contentBean.getId());
            business_goodID = String.valueOf(contentBean.getId());
            business_years = years;
            business_series = "";

            getMsg(activity);
        }

        // The logo drawable is shown if the picture fails to load.
        Glide.with(this).load(business_pic).error(R.drawable.logo).into(iv_image);
        Log.e("\u9955\u9b04", "initData: " + iv_image);

        // The first query only checks whether anything is saved. The match itself is by spec id.
        if (MyAttentionDao.getInstance(this).myAttentionQuery().size() > 0) {
            if (MyAttentionDao.getInstance(this).myAttentionQuery(business_specId)) {
                // A saved follow swaps the follow icon for the followed label. With no match, the
                // layout's default visibility is kept.
                iv_is_attention.setVisibility(View.GONE);
                tv_ok_attention.setVisibility(View.VISIBLE);
            }
        }

        if(getSpecId){
            // The list is cleared first, so the lookup below sees only the specs from this reply.
            specList.clear();
            // GoodsSpec lists the specs for the year id, and the loop keeps the id of the one
            // whose title equals business_spec. If several match, the last one wins; if none
            // match, business_specId keeps the bean id. The lists load only after this reply, so
            // on an error or a -10001 code they are not loaded.
            OkHttpUtils.post().url(UrlUtil.Url + "api/goods/GoodsSpec").headers(ShareUtil.getToken(getApplicationContext())).addParams("years", business_yearsID).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int i) {

                }

                @Override
                public void onResponse(String response, int i) {
                    try {
                        JSONObject json = new JSONObject(response);
                        // A -10001 code is passed on as a broadcast with action "通知", carrying the
                        // whole reply under "key", and nothing else happens. Every request in this
                        // class handles that code the same way.
                        if(json.optInt("code")==-10001){
                            Intent intent = new Intent();
                            intent.putExtra("key",json.toString());
                            intent.setAction("通知");
                            sendBroadcast(intent);
                        } else {
                            JSONArray content_array = json.optJSONArray("content");
                            for (int j = 0; j < content_array.length(); j++) {
                                JSONObject jsonObject = content_array.getJSONObject(j);
                                SelectBean select = new SelectBean(jsonObject.optString("id"), jsonObject.optString("spec"));
                                specList.add(select);
                            }

                            for (int j = 0; j < specList.size(); j++) {
                                if (specList.get(j).getTitle().equals(business_spec)) {
                                    business_specId = specList.get(j).getId() + "";
                                }
                            }
                            getinitShipShopData();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
            });

        }else {
            getinitShipShopData();
        }
    }

    /**
     * 初始化商品数据
     */
    private void getinitShipShopData() {
        // The first load sends the "uid" from the token map. Refresh, load-more, showAllOut and
        // showAllIn use the user_id field instead.
        Map<String, String> userParams = ShareUtil.getToken(getApplication());
        String user_id = userParams.get("uid");
        outShow(user_id);
        Inshow(user_id);
    }


    private void Inshow(String user_id) {
        // Requests page pages of way 1 rows for this spec, filtered by user_id. Rows whose own way
        // is not "1" are dropped, and each kept row's mobile number is read from its userInfo
        // object.
        OkHttpUtils.post().url(UrlUtil.Url + "api/goods/GoodMsgList").headers(ShareUtil.getToken(getApplication())).addParams("user_id", user_id).addParams("page", "" + pages).addParams("way", "1").addParams("spec", business_specId).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {

            }

            @Override
            public void onResponse(String response, int i) {
                try {
                    JSONObject json = new JSONObject(response);
                    if(json.optInt("code")==-10001){
                        Intent intent = new Intent();
                        intent.putExtra("key",json.toString());
                        intent.setAction("通知");
                        sendBroadcast(intent);
                    } else {
                        JSONArray content_array = json.optJSONArray("content");
                        for (int j = 0; j < content_array.length(); j++) {
                            JSONObject jsonObject = content_array.getJSONObject(j);
                            if (jsonObject.optString("way").equals("1")) {
                                // spec_pic stays "" when the row has no spec_pic key; otherwise it
                                // takes the first element of that array.
                                Object spec_pic = "";
                                if (jsonObject.has("spec_pic")) {
                                    JSONArray spec_pic_array = jsonObject.optJSONArray("spec_pic");
                                    spec_pic = spec_pic_array.opt(0);
                                }

                                commodityBeanList2.add(new CommodityBean(jsonObject.optString("id"), jsonObject.optString("user_id"), jsonObject.optString("spec"),
                                        jsonObject.optString("special"), jsonObject.optString("way"), jsonObject.optString("type"),
                                        jsonObject.optInt("stock"), jsonObject.optString("actual_price"), jsonObject.optString("title"),
                                        jsonObject.optString("name"), jsonObject.optString("abbreviation"), spec_pic,
                                        jsonObject.optString("area"), jsonObject.optJSONObject("userInfo").optString("mobile"), jsonObject.optString("create_time"),
                                        jsonObject.optString("update_time"), jsonObject.optString("create_time_text"),
                                        jsonObject.optString("update_time_text"),
                                        jsonObject.optString("max_price"), jsonObject.optString("area")));

                            }
                        }

                        // Each sold-out row triggers GoodsOrderDown. The row is removed, and the
                        // list redrawn, when that request answers.
                        for (int j = 0; j < commodityBeanList2.size(); j++) {
                            if (commodityBeanList2.get(j).getStock() == 0) {
                                soldShow(commodityBeanList2.get(j).getGoods_id(), j, "求购");
                            }
                        }

                        // The threshold counts the whole accumulated list, not just this page.
                        // With 4 rows held, showAllIn adds area-filtered rows for the same page.
                        // With 10 or more rows held, later pages only redraw.
                        if (commodityBeanList2.size() >= 10) {
                            commondityAdapter2.notifyDataSetChanged();
                            smart2.finishLoadMore();
                            smart2.finishRefresh();
                        } else {
                            showAllIn();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showAllIn() {

        // Uses the same page and spec as Inshow, but sends the user_id field as "area" instead of
        // "user_id". Its rows are appended after those already held, and it always redraws and
        // ends the refresh and load-more animations.
        OkHttpUtils.post().url(UrlUtil.Url + "api/goods/GoodMsgList").headers(ShareUtil.getToken(getApplication())).addParams("area", user_id).addParams("page", "" + pages).addParams("way", "1").addParams("spec", business_specId).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {

            }

            @Override
            public void onResponse(String response, int i) {
                try {
                    JSONObject json = new JSONObject(response);
                    if(json.optInt("code")==-10001){
                        Intent intent = new Intent();
                        intent.putExtra("key",json.toString());
                        intent.setAction("通知");
                        sendBroadcast(intent);

                    } else {
                        JSONArray content_array = json.optJSONArray("content");
                        for (int j = 0; j < content_array.length(); j++) {
                            JSONObject jsonObject = content_array.getJSONObject(j);
                            if (jsonObject.optString("way").equals("1")) {

                                Object spec_pic = "";

                                if (jsonObject.has("spec_pic")) {
                                    JSONArray spec_pic_array = jsonObject.optJSONArray("spec_pic");
                                    spec_pic = spec_pic_array.opt(0);
                                }

                                commodityBeanList2.add(new CommodityBean(jsonObject.optString("id"), jsonObject.optString("user_id"), jsonObject.optString("spec"),
                                        jsonObject.optString("special"), jsonObject.optString("way"), jsonObject.optString("type"),
                                        jsonObject.optInt("stock"), jsonObject.optString("actual_price"), jsonObject.optString("title"),
                                        jsonObject.optString("name"), jsonObject.optString("abbreviation"), spec_pic,
                                        jsonObject.optString("area"), jsonObject.optJSONObject("userInfo").optString("mobile"), jsonObject.optString("create_time"),
                                        jsonObject.optString("update_time"), jsonObject.optString("create_time_text"),
                                        jsonObject.optString("update_time_text"),
                                        jsonObject.optString("max_price"), jsonObject.optString("area")));

                            }
                        }

                        // The sold-out check runs over the whole list again, so a zero-stock row
                        // still present from an earlier reply triggers another GoodsOrderDown
                        // request.
                        for (int j = 0; j < commodityBeanList2.size(); j++) {
                            if (commodityBeanList2.get(j).getStock() == 0) {
                                soldShow(commodityBeanList2.get(j).getGoods_id(), j, "求购");
                            }
                        }

                        commondityAdapter2.notifyDataSetChanged();
                        smart2.finishLoadMore();
                        smart2.finishRefresh();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void outShow(String user_id) {

        // Mirrors Inshow for the sell list: it uses the page counter, sends way 0, keeps only rows
        // whose way is "0" and tags sold-out rows "出售".
        OkHttpUtils.post().url(UrlUtil.Url + "api/goods/GoodMsgList").headers(ShareUtil.getToken(getApplicationContext())).addParams("user_id", user_id).addParams("page", "" + page).addParams("way", "0").addParams("spec", business_specId).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {

            }

            @Override
            public void onResponse(String response, int i) {
                try {
                    JSONObject json = new JSONObject(response);
                    if(json.optInt("code")==-10001){
                        Intent intent = new Intent();
                        intent.putExtra("key",json.toString());
                        intent.setAction("通知");
                        sendBroadcast(intent);

                    } else {
                        JSONArray content_array = json.optJSONArray("content");
                        for (int j = 0; j < content_array.length(); j++) {
                            JSONObject jsonObject = content_array.getJSONObject(j);
                            if (jsonObject.optString("way").equals("0")) {
                                Object spec_pic = "";
                                if (jsonObject.has("spec_pic")) {
                                    JSONArray spec_pic_array = jsonObject.optJSONArray("spec_pic");
                                    spec_pic = spec_pic_array.opt(0);
                                }

                                commodityBeanList.add(new CommodityBean(jsonObject.optString("id"), jsonObject.optString("user_id"),
                                        jsonObject.optString("spec"), jsonObject.optString("special"), jsonObject.optString("way"),
                                        jsonObject.optString("type"), jsonObject.optInt("stock"), jsonObject.optString("actual_price"),
                                        jsonObject.optString("title"), jsonObject.optString("name"),
                                        jsonObject.optString("abbreviation"), spec_pic, jsonObject.optString("area"),
                                        jsonObject.optJSONObject("userInfo").optString("mobile"), jsonObject.optString("create_time"),
                                        jsonObject.optString("update_time"), jsonObject.optString("create_time_text"),
                                        jsonObject.optString("update_time_text"),
                                        jsonObject.optString("max_price"), jsonObject.optString("area")));

                            }
                        }


                        for (int j = 0; j < commodityBeanList.size(); j++) {
                            if (commodityBeanList.get(j).getStock() == 0) {
                                soldShow(commodityBeanList.get(j).getGoods_id(), j, "出售");
                            }
                        }

                        // For example, 12 rows held after this reply only triggers a redraw, while
                        // 3 rows leads to showAllOut for the same page.
                        if (commodityBeanList.size() >= 10) {
                            commondityAdapter.notifyDataSetChanged();
                            smart1.finishRefresh();
                            smart1.finishLoadMore();
                        } else {
                            showAllOut();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showAllOut() {
        // Mirrors showAllIn for the sell list, sending the user_id field as "area" with way 0.
        OkHttpUtils.post().url(UrlUtil.Url + "api/goods/GoodMsgList").headers(ShareUtil.getToken(getApplicationContext())).addParams("area", user_id).addParams("page", "" + page).addParams("way", "0").addParams("spec", business_specId).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {

            }

            @Override
            public void onResponse(String response, int i) {
                try {
                    JSONObject json = new JSONObject(response);
                    if(json.optInt("code")==-10001){
                        Intent intent = new Intent();
                        intent.putExtra("key",json.toString());
                        intent.setAction("通知");
                        sendBroadcast(intent);
                    } else {
                        JSONArray content_array = json.optJSONArray("content");
                        for (int j = 0; j < content_array.length(); j++) {
                            JSONObject jsonObject = content_array.getJSONObject(j);
                            if (jsonObject.optString("way").equals("0")) {
                                Object spec_pic = "";
                                if (jsonObject.has("spec_pic")) {
                                    JSONArray spec_pic_array = jsonObject.optJSONArray("spec_pic");
                                    spec_pic = spec_pic_array.opt(0);
                                }

                                commodityBeanList.add(new CommodityBean(jsonObject.optString("id"), jsonObject.optString("user_id"),
                                        jsonObject.optString("spec"), jsonObject.optString("special"), jsonObject.optString("way"),
                                        jsonObject.optString("type"), jsonObject.optInt("stock"), jsonObject.optString("actual_price"),
                                        jsonObject.optString("title"), jsonObject.optString("name"),
                                        jsonObject.optString("abbreviation"), spec_pic, jsonObject.optString("area"),
                                        jsonObject.optJSONObject("userInfo").optString("mobile"), jsonObject.optString("create_time"),
                                        jsonObject.optString("update_time"), jsonObject.optString("create_time_text"),
                                        jsonObject.optString("update_time_text"),
                                        jsonObject.optString("max_price"), jsonObject.optString("area")));

                            }
                        }

                        for (int j = 0; j < commodityBeanList.size(); j++) {
                            if (commodityBeanList.get(j).getStock() == 0) {
                                soldShow(commodityBeanList.get(j).getGoods_id(), j, "出售");
                            }
                        }

                        commondityAdapter.notifyDataSetChanged();
                        smart1.finishRefresh();
                        smart1.finishLoadMore();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /***
     * 商品如果下架
     */
    private void soldShow(String goodId, int j, String qufen) {

        // Reports the goods id to GoodsOrderDown with a fixed remark. Rows are removed only when
        // the reply parses as JSON; on a network error the list stays unchanged.
        OkHttpUtils.post().url(UrlUtil.Url + "api/goods/GoodsOrderDown").headers(ShareUtil.getToken(getApplication())).addParams("goods_id", goodId).addParams("remark", "商品已售完").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {

            }

            @Override
            public void onResponse(String response, int i) {
                try {
                    JSONObject json = new JSONObject(response);
                    Log.e("下架", "onResponse: 成功" + json.optString("msg"));
                    // The tag "求购" selects the buy list and "出售" selects the sell list; any other
                    // tag removes nothing.
                    if (qufen.equals("求购")) {
                        // The loop walks backward so that removing a row does not shift indices
                        // still to be checked. Every row with this goods id is removed, not only
                        // the one that triggered the call.
                        for (int k = commodityBeanList2.size() - 1; k >= 0; k--) {
                            if (commodityBeanList2.get(k).getGoods_id().equals(goodId)) commodityBeanList2.remove(k);
                        }
                        commondityAdapter2.notifyDataSetChanged();
                    } else if (qufen.equals("出售")) {
                        for (int k = commodityBeanList.size() - 1; k >= 0; k--) {
                            if (commodityBeanList.get(k).getGoods_id().equals(goodId)) commodityBeanList.remove(k);
                        }
                        commondityAdapter.notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * These layouts are looked up in initOnClick rather than bound. List replies call
     * finishRefresh and finishLoadMore on them, so initOnClick must have run before the first
     * reply arrives.
     */
    private SmartRefreshLayout smart1;
    private SmartRefreshLayout smart2;

    /**
     * 点击事件
     */
    private void initOnClick() {

        smart1 = findViewById(R.id.smart1);
        smart2 = findViewById(R.id.smart2);

        // Refresh clears the sell list and restarts at page 1. Load-more increments page and
        // appends to the list. Both pass the user_id field.
        smart1.setOnRefreshListener(refreshLayout -> {
            commodityBeanList.clear();
            page = 1;
            outShow(user_id);
        });

        smart1.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                outShow(user_id);
            }
        });

        // The buy list keeps its own counter, pages, so paging one list never moves the other.
        smart2.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pages++;
                Inshow(user_id);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                commodityBeanList2.clear();
                pages = 1;
                Inshow(user_id);
            }
        });

        //点击返回
        iv_back.setOnClickListener(v -> {
            // The back icon and the hardware back key both return result 1500 with the intent that
            // started this screen.
            setResult(1500, intent);
            finish();
        });

        //收藏该商品
        iv_is_attention.setOnClickListener(v -> {
            // Following updates the UI first, then sends Follow and stores a local record. The
            // spec id in that record is the same key that myAttentionDelete uses.
            iv_is_attention.setVisibility(View.GONE);
            tv_ok_attention.setVisibility(View.VISIBLE);
            ToastUtil.showShortToast(this, "关注成功");
            // toAttention sends the same Follow request for following and unfollowing. Its reply
            // is ignored, so the UI and the local record change whatever the server answers.
            toAttention();
            MyAttentionDao.getInstance(BusinessActivity.this).myAttentionInsert(business_title, business_pic,
                    business_price, String.valueOf(business_type), business_goodID, user_id, business_specId, business_create_time_text, business_years);
        });

        //取消收藏该商品
        tv_ok_attention.setOnClickListener(v -> {
            iv_is_attention.setVisibility(View.VISIBLE);
            tv_ok_attention.setVisibility(View.GONE);
            toAttention();
            ToastUtil.showShortToast(this, "取消关注成功");
            // Removal matches on the spec id, which the insert above stores.
            MyAttentionDao.getInstance(BusinessActivity.this).myAttentionDelete(business_specId);
        });

        //去发货
        tv_to_ship.setOnClickListener(v -> {
            // Passes the current product fields, including a spec id that the GoodsSpec reply may
            // have resolved. Request codes 1 and 2 are not examined; only result code 2500 matters
            // in onActivityResult.
            Intent intent = new Intent(this, MeToShipmentActivity.class);
            intent.putExtra("me", "home");
            intent.putExtra("user_id", user_id);
            intent.putExtra("distinguish", true);
            intent.putExtra("business_pic", business_pic);
            intent.putExtra("business_title", business_title);
            intent.putExtra("business_series", business_series);
            intent.putExtra("business_years", business_years);
            intent.putExtra("business_spec", business_spec);
            intent.putExtra("business_specId", business_specId);
            intent.putExtra("business_price", business_price);

            startActivityForResult(intent, 1);

        });

        //去收货
        tv_to_shop.setOnClickListener(v -> {
            Intent intent = new Intent(this, MeToShopActivity.class);
            intent.putExtra("me", "home");
            intent.putExtra("user_id", user_id);
            intent.putExtra("distinguish", true);
            intent.putExtra("business_specId", business_specId);
            intent.putExtra("business_pic", business_pic);
            intent.putExtra("business_title", business_title);
            intent.putExtra("business_series", business_series);
            intent.putExtra("business_years", business_years);
            intent.putExtra("business_spec", business_spec);
            intent.putExtra("business_specId", business_specId);
            intent.putExtra("business_price", business_price);

            startActivityForResult(intent, 2);

        });

        // The four detail handlers each open CommodityDetailsActivity with the row's goods id.
        // They differ only in request codes 3 to 6, which onActivityResult ignores.
        commondityAdapter.setOnDetailsClick(new CommondityAdapter.Details() {
            @Override
            public void onClick(CommodityBean content, int position) {
                Intent intent = new Intent(BusinessActivity.this, CommodityDetailsActivity.class);
                intent.putExtra("goods_id", content.getGoods_id());
                startActivityForResult(intent, 3);
            }
        });

        commondityAdapter.setOnLookBusinessClick(new CommondityAdapter.LookBusiness() {
            @Override
            public void onClick(CommodityBean content, int position) {
                Intent intent = new Intent(BusinessActivity.this, CommodityDetailsActivity.class);
                intent.putExtra("goods_id", content.getGoods_id());
                startActivityForResult(intent, 4);
            }
        });

        commondityAdapter2.setOnDetailsClick(new CommondityAdapter.Details() {
            @Override
            public void onClick(CommodityBean content, int position) {
                Intent intent = new Intent(BusinessActivity.this, CommodityDetailsActivity.class);
                intent.putExtra("goods_id", content.getGoods_id());
                startActivityForResult(intent, 5);
            }
        });

        commondityAdapter2.setOnLookBusinessClick(new CommondityAdapter.LookBusiness() {
            @Override
            public void onClick(CommodityBean content, int position) {
                Intent intent = new Intent(BusinessActivity.this, CommodityDetailsActivity.class);
                intent.putExtra("goods_id", content.getGoods_id());
                startActivityForResult(intent, 6);
            }
        });

    }

    /**
     * 监听Android手机自带的返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is handled by finishing here; only other keys reach the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(1500, intent);
            finish();
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 提交关注请求
     */
    private void toAttention() {

        // Sends the user_id field and business_specId. Both callbacks are empty, so failures go
        // unnoticed.
        OkHttpUtils.post().url(UrlUtil.Url + "api/goods/Follow").headers(ShareUtil.getToken(getApplication())).addParams("user_id", user_id).addParams("spec", business_specId).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {

            }

            @Override
            public void onResponse(String response, int i) {
            }
        });
    }

    /**
     * Location fields set up in onCreate and released in onDestroy.
     */
    public AMapLocationClient mLocationClient = null;

    public AMapLocationClientOption mLocationOption = null;
    private double lon;
    private double lat;

    //定位监听
    public AMapLocationListener mLocationListener = location -> {
        // Keeps the latest successful fix in lat and lon. Errors are only logged and leave the
        // previous coordinates in place.
        if (null != location) {
            //errCode等于0代表定位成功，其他的为定位失败
            if (location.getErrorCode() == 0) {
                lat = location.getLatitude();
                lon = location.getLongitude();
            } else {
                //定位失败
                Log.e("AmapError", "location Error, ErrCode:"
                        + location.getErrorCode() + ", errInfo:"
                        + location.getErrorInfo());
            }
        }

    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 2500 from any started screen reloads both lists from page 1. Other result codes
        // leave the lists unchanged.
        if (resultCode == 2500) {
            commodityBeanList2.clear();
            commodityBeanList.clear();
            page = 1;
            pages = 1;
            getinitShipShopData();
        }
    }

    /**
     * pages counts buy-list pages and page counts sell-list pages. Both start at 1 and are reset
     * to 1 on refresh and on result 2500.
     */
    private int pages = 1;
    private int page = 1;

    /**
     * 获取商品具体内容
     */
    private void getMsg(String select) {
        // Fetches the product for the current business_specId and user_id and parses the whole
        // reply with Gson into GoodMsgBean.
        OkHttpUtils.post().url(UrlUtil.Url + "api/goods/GoodMsg").headers(ShareUtil.getToken(getApplication())).addParams("spec", business_specId).addParams("user_id", user_id).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {

            }

            @Override
            public void onResponse(String s, int i) {
                Log.d("GoodMsg", s);
                Gson gson = new Gson();
                GoodMsgBean goodMsgBean = gson.fromJson(s, GoodMsgBean.class);
                // A reply without "content" changes nothing.
                content = goodMsgBean.getContent();
                if (content == null) return;

                // Views and fields are changed only on the UI thread.
                runOnUiThread(() -> {

                    // "select" and "attention" show the name and max price and store the name,
                    // spec and price. "home" shows the name but displays the max price taken from
                    // the extra, then overwrites business_price. Any other value, such as "sort"
                    // or a search, only stores the price and leaves the title set in initData.
                    if (select.equals("select")) {
                        tv_title.setText(content.getName());
                        business_title = content.getName();
                        business_spec = content.getSpec();
                        tv_price.setText(content.getMax_price());
                        business_price = content.getPrice();

                    } else if (select.equals("attention")) {
                        tv_title.setText(content.getName());
                        business_title = content.getName();
                        business_spec = content.getSpec();
                        tv_price.setText(content.getMax_price());
                        business_price = content.getPrice();

                    } else if (select.equals("home")) {
                        tv_title.setText(content.getName());
                        business_title = content.getName();
                        business_spec = content.getSpec();
                        tv_price.setText(business_price);
                        business_price = content.getPrice();

                    } else {
                        business_price = content.getPrice();
                    }
                });
            }
        });
    }
}
