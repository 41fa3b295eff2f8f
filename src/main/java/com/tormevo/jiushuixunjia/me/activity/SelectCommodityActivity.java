/*
 * Lets the user pick a commodity through a cascade of server lists (type, brand, series, year,
 * spec), plus a separate attribute list, then hands the choices back to the caller through
 * setResult. Picking in the type, brand, series or year list posts the chosen id to load the next
 * level, and blanks the texts of all lower levels. Each get*List method clears its backing lists,
 * refills them in the response callback and notifies the matching adapter. When launched with the
 * extra type = "have", getSmallPrice first loads an existing good's names into type1, brand,
 * series1, years and spec1. initData then walks the cascade, auto-selecting each level whose title
 * matches and requesting the next one. The fields are shared between click handlers and network
 * callbacks, so confirm sees whatever the latest responses and taps left behind.
 */
package com.tormevo.jiushuixunjia.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.tormevo.jiushuixunjia.App;
import com.tormevo.jiushuixunjia.GoodMsgBean;
import com.tormevo.jiushuixunjia.R;
import com.tormevo.jiushuixunjia.home.bean.GoodSpecBean;
import com.tormevo.jiushuixunjia.me.adapter.CommodityTypeAdapter;
import com.tormevo.jiushuixunjia.me.bean.SelectBean;
import com.tormevo.jiushuixunjia.util.ShareUtil;
import com.tormevo.jiushuixunjia.util.TitleUtil;
import com.tormevo.jiushuixunjia.util.UrlUtil;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述: 选择商品界面
 */
public class SelectCommodityActivity extends AppCompatActivity {

    /**
     * Assigned by SelectCommodityActivity$$ViewBinder during ButterKnife.bind. They are
     * package-private so the binder in the same package can set them.
     */
    ImageView iv_back;
    TextView tv_select_commodity_type;
    RecyclerView rv_select_commodity_type;
    TextView tv_select_commodity_brand;
    RecyclerView rv_select_commodity_brand;
    TextView tv_select_commodity_series;
    RecyclerView rv_select_commodity_series;
    TextView tv_select_commodity_years;
    RecyclerView rv_select_commodity_years;
    TextView tv_select_commodity_specification;
    RecyclerView rv_select_commodity_specification;
    TextView tv_select_commodity_shuxing;
    RecyclerView rv_select_commodity_shuxing;
    EditText edit_select_commodity_custom;
    TextView tv_affirm_toShop;

    /**
     * Adapters 1 to 6 back, in order, the type, brand, series, year, spec and attribute lists.
     * Each one keeps the list object passed in init(), which is why the lists are cleared and
     * refilled in place, never reassigned.
     */
    private CommodityTypeAdapter commodityTypeAdapter, commodityTypeAdapter2, commodityTypeAdapter3, commodityTypeAdapter4, commodityTypeAdapter5, commodityTypeAdapter6;

    /**
     * Each list holds SelectBean(id, title) pairs. priceList and specificationList are filled
     * together from GoodsSpec with the same ids, and priceList's title holds the price.
     * brandImageList pairs each series id with its pic.
     */
    private List<SelectBean> typeList, brandList, brandImageList, seriesList, yearsList, specificationList, priceList,shuxingList;

    private String type, brand, series, year, spec;

    /**
     * Default names for the cascade matches. They are written only by getSmallPrice's reply,
     * together with brand and years from the line above, and stay null otherwise. In that case
     * equals(null) matches nothing, so no level is auto-selected.
     */
    private String series1, type1, years, spec1;

    private List<SelectBean> photo = new ArrayList<>();

    /**
     * Id of the chosen spec. Confirm uses it to find the image in content. It is set either by
     * tapping a spec or from the GoodMsg reply.
     */
    private String imageID = "0";
    private String priceID = "0";

    /**
     * Returned as the price when no priceList entry matches spec_id. Once a match is found it
     * keeps that value for later confirms.
     */
    private String price = "0.00";

    private String pic;

    private String title;

    /**
     * spec_id arrives with the launching intent in "have" mode, or is set by a spec tap. It is the
     * key for the price lookup and is returned to the caller.
     */
    private String spec_id,special_id;

    /**
     * Full GoodsSpec reply items parsed by Gson. It stays null until the first spec list loads, in
     * which case confirm returns an empty image.
     */
    private List<GoodSpecBean.ContentBean> content;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TitleUtil.makeStatusBarTransparent(this);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        // Registers this screen under a string key in App's list of activities, so the screen can
        // be looked up and finished from outside.
        App.addDestoryActivity(this, "SelectCommodityActivity");
        setContentView(R.layout.activity_select_commodity);
        // Must follow setContentView: the binder finds the views in the layout just set, and
        // init() below uses them at once.
        ButterKnife.bind(this);

        // The "type" extra picks the start mode. It is compared with equals directly, so callers
        // are expected to always supply it.
        String whence = getIntent().getStringExtra("type");

        init();

        initOnClcik();

        //type为have时先获取已有商品的信息作为默认值再加载数据，否则直接加载
        if (whence.equals("have")) {
            // These extras come from the caller. The cascade defaults, however, are taken from the
            // GoodMsg reply in getSmallPrice, which is keyed by spec_id.
            spec = getIntent().getStringExtra("spec");
            title = getIntent().getStringExtra("title");
            series = getIntent().getStringExtra("series");
            year = getIntent().getStringExtra("year");

            spec_id = getIntent().getStringExtra("spec_id");

            // Delays initData until the existing good's names are known. Without this, the type
            // reply could arrive before type1 is set and nothing would be preselected.
            getSmallPrice();

        } else {
            initData();
        }

    }

    /**
     * Must run before initOnClcik and before any request. The click listeners are attached to
     * these adapters, and every response callback writes into these lists.
     */
    private void init() {
        typeList = new ArrayList<>();
        brandList = new ArrayList<>();
        brandImageList = new ArrayList<>();
        seriesList = new ArrayList<>();
        yearsList = new ArrayList<>();
        specificationList = new ArrayList<>();
        priceList = new ArrayList<>();
        shuxingList=new ArrayList<>();

        commodityTypeAdapter = new CommodityTypeAdapter(typeList);
        commodityTypeAdapter2 = new CommodityTypeAdapter(brandList);
        commodityTypeAdapter3 = new CommodityTypeAdapter(seriesList);
        commodityTypeAdapter4 = new CommodityTypeAdapter(yearsList);
        commodityTypeAdapter5 = new CommodityTypeAdapter(specificationList);
        commodityTypeAdapter6=new CommodityTypeAdapter(shuxingList);

        rv_select_commodity_type.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rv_select_commodity_brand.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rv_select_commodity_series.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rv_select_commodity_years.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rv_select_commodity_specification.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rv_select_commodity_shuxing.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));


        rv_select_commodity_type.setAdapter(commodityTypeAdapter);
        rv_select_commodity_brand.setAdapter(commodityTypeAdapter2);
        rv_select_commodity_series.setAdapter(commodityTypeAdapter3);
        rv_select_commodity_years.setAdapter(commodityTypeAdapter4);
        rv_select_commodity_specification.setAdapter(commodityTypeAdapter5);
        rv_select_commodity_shuxing.setAdapter(commodityTypeAdapter6);
    }

    /**
     * 加载种类与特殊属性List
     */
    private void initData() {
        //-----------------------------------------------GoodsType----------------------------------------------------------------------------
        //加载种类List
        OkHttpUtils
                .post()
                .url(UrlUtil.Url + "api/goods/GoodsType")
                .headers(ShareUtil.getToken(getApplicationContext()))//提交token
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }


                    @Override
                    public void onResponse(String response, int id) {
                        // matchedTitle stays empty when no title matches. matchedId is the id passed
                        // down the cascade.
                        String matchedTitle = "";
                        // Stays "0" when nothing matches. The check on matchedTitle below prevents
                        // "0" from being sent as a type id.
                        String matchedId = "0";
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.optInt("code");
                            // -10001 is forwarded as a broadcast with action "通知" carrying the
                            // whole reply under "key". The return leaves typeList and the adapter
                            // untouched for that reply.
                            if (code == -10001) {
                                Intent intent = new Intent();
                                intent.putExtra("key", jsonObject.toString());
                                intent.setAction("通知");
                                sendBroadcast(intent);
                                return;
                            }

                            JSONArray jsonArray = jsonObject.optJSONArray("content");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject typeObjectJSONObject = jsonArray.getJSONObject(i);
                                typeList.add(new SelectBean(typeObjectJSONObject.optString("id"), typeObjectJSONObject.optString("type")));
                            }

                            // There is no break, so if several types share type1's title, the last
                            // one sets the text and the id. For example, matches at index 1 and 4
                            // send index 4's id to getBrandList.
                            for (int i = 0; i < typeList.size(); i++) {
                                if (typeList.get(i).getTitle().equals(type1)) {
                                    matchedTitle = typeList.get(i).getTitle();
                                    matchedId = typeList.get(i).getId();

                                    tv_select_commodity_type.setText(matchedTitle);
                                }
                            }
                            if (!TextUtils.isEmpty(matchedTitle)) {
                                getBrandList(matchedId);
                            }
                            // Runs after the optional getBrandList call starts. The brand request
                            // is asynchronous, so the type list still refreshes here first.
                            commodityTypeAdapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
        //-----------------------------------------------GoodsSpecial----------------------------------------------------------------------------
        //加载特殊属性List
        OkHttpUtils
                .post()
                .url(UrlUtil.Url + "api/goods/GoodsSpecial")
                .headers(ShareUtil.getToken(getApplicationContext()))//提交token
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
                                Intent intent = new Intent();
                                intent.putExtra("key", jsonObject.toString());
                                intent.setAction("通知");
                                sendBroadcast(intent);
                                return;
                            }

                            // Loaded independently of the type chain. The two requests in initData
                            // can finish in either order.
                            JSONArray jsonArray = jsonObject.optJSONArray("content");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject typeObjectJSONObject = jsonArray.getJSONObject(i);
                                shuxingList.add(new SelectBean(typeObjectJSONObject.optString("id"), typeObjectJSONObject.optString("special")));
                            }
                            commodityTypeAdapter6.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 点击事件
     */
    private void initOnClcik() {
        //返回键
        iv_back.setOnClickListener(view -> finish());
        /**
         *这一块是点击之后让列表可见的处理
         */
        tv_select_commodity_type.setOnClickListener(view -> {
            // Only reveals the type list. Choosing an item is handled by commodityTypeAdapter's
            // listener below.
            rv_select_commodity_type.setVisibility(View.VISIBLE);
        });
        //选择品牌
        tv_select_commodity_brand.setOnClickListener(view -> {
            // The toasts are only hints: the list below becomes visible in every branch, even when
            // it is empty or the type is unset. The same pattern holds for the series, year and
            // spec headers.
            if (tv_select_commodity_type.getText().toString().equals("")) {
                Toast.makeText(this, "请先选择种类", Toast.LENGTH_SHORT).show();
            } else if (brandList.size() == 0) {
                Toast.makeText(this, "本商品没有品牌", Toast.LENGTH_SHORT).show();
            }

            rv_select_commodity_brand.setVisibility(View.VISIBLE);
        });
        //选择系列
        tv_select_commodity_series.setOnClickListener(view -> {
            if (tv_select_commodity_brand.getText().toString().equals("")) {
                Toast.makeText(this, "请先选择品牌", Toast.LENGTH_SHORT).show();
            } else if (seriesList.size() == 0) {
                Toast.makeText(this, "本商品没有系列", Toast.LENGTH_SHORT).show();
            }
            rv_select_commodity_series.setVisibility(View.VISIBLE);
        });
        //选择年份
        tv_select_commodity_years.setOnClickListener(view -> {
            if (tv_select_commodity_series.getText().toString().equals("")) {
                Toast.makeText(this, "请先选择系列", Toast.LENGTH_SHORT).show();
            } else if (yearsList.size() == 0) {
                Toast.makeText(this, "本商品没有年份", Toast.LENGTH_SHORT).show();
            }
            rv_select_commodity_years.setVisibility(View.VISIBLE);
        });
        //选择规格
        tv_select_commodity_specification.setOnClickListener(view -> {
            if (tv_select_commodity_years.getText().toString().equals("")) {
                Toast.makeText(this, "请先选择年份", Toast.LENGTH_SHORT).show();
            } else if (specificationList.size() == 0) {
                Toast.makeText(this, "本商品没有规格", Toast.LENGTH_SHORT).show();
            }
            rv_select_commodity_specification.setVisibility(View.VISIBLE);
        });
        //所有属性
        tv_select_commodity_shuxing.setOnClickListener(view->{
            if (shuxingList.size() == 0) {
                Toast.makeText(this, "没有属性", Toast.LENGTH_SHORT).show();
            }
            rv_select_commodity_shuxing.setVisibility(View.VISIBLE);
        });

        //点击种类列表时
        commodityTypeAdapter.setOnTypeClickListener((titles, id) -> {
            /**
             * 1.加载品牌List列表
             * 2.设置UI上的text数据
             * 3.清除所有下级List列表,设置不可见
             */
            getBrandList(id);

            // Blanking the lower texts matters because confirm checks them for emptiness. The old
            // brand, series, year and spec cannot reach the result once the type changes.
            tv_select_commodity_type.setText(titles);
            tv_select_commodity_brand.setText("");
            tv_select_commodity_series.setText("");
            tv_select_commodity_years.setText("");
            tv_select_commodity_specification.setText("");

            // Hides all lists from this level down. The brand list is refilled by the getBrandList
            // response, and the user reopens it with its header.
            rv_select_commodity_type.setVisibility(View.GONE);
            rv_select_commodity_brand.setVisibility(View.GONE);
            rv_select_commodity_series.setVisibility(View.GONE);
            rv_select_commodity_years.setVisibility(View.GONE);
            rv_select_commodity_specification.setVisibility(View.GONE);
        });
        //点击品牌列表时
        commodityTypeAdapter2.setOnTypeClickListener((titles, id) -> {
            /**
             * 1.加载系列List列表
             * 2.设置UI上的text数据
             * 3.清除所有下级List列表,设置不可见
             */
            getSeriesList(id);

            tv_select_commodity_brand.setText(titles);
            tv_select_commodity_series.setText("");
            tv_select_commodity_years.setText("");
            tv_select_commodity_specification.setText("");

            rv_select_commodity_brand.setVisibility(View.GONE);
            rv_select_commodity_series.setVisibility(View.GONE);
            rv_select_commodity_years.setVisibility(View.GONE);
            rv_select_commodity_specification.setVisibility(View.GONE);
        });
        //点击系列列表时
        commodityTypeAdapter3.setOnTypeClickListener((titles, id) -> {
            /**
             * 1.加载年份List列表
             * 2.设置UI上的text数据
             * 3.清除所有下级List列表,设置不可见
             */
            getYearsList(id);

            tv_select_commodity_series.setText(titles);
            tv_select_commodity_years.setText("");
            tv_select_commodity_specification.setText("");

            rv_select_commodity_series.setVisibility(View.GONE);
            rv_select_commodity_years.setVisibility(View.GONE);
            rv_select_commodity_specification.setVisibility(View.GONE);
        });
        //点击年份列表
        commodityTypeAdapter4.setOnTypeClickListener((titles, id) -> {
            /**
             * 1.加载规格List列表
             * 2.设置UI上的text数据
             * 3.清除所有下级List列表,设置不可见
             */
            getSpecList(id);

            tv_select_commodity_years.setText(titles);
            tv_select_commodity_specification.setText("");

            rv_select_commodity_years.setVisibility(View.GONE);
            rv_select_commodity_specification.setVisibility(View.GONE);
        });
        //点击规格列表
        commodityTypeAdapter5.setOnTypeClickListener((titles, imageID) -> {
            // The adapter's second value is the spec id. It feeds three places: imageID for the
            // image lookup, spec_id for the price lookup and the result, and priceID.
            this.imageID =imageID;
            spec_id=imageID+"";

            // Picking a spec starts no request: GoodsSpec already returned prices and pictures for
            // every spec of the year.
            priceID = imageID;

            tv_select_commodity_specification.setText(titles);
            rv_select_commodity_specification.setVisibility(View.GONE);
        });
        //点击属性列表
        commodityTypeAdapter6.setOnTypeClickListener((title,id)->{
            // special_id stays null until an attribute is tapped.
            special_id=String.valueOf(id);
            tv_select_commodity_shuxing.setText(title);
            rv_select_commodity_shuxing.setVisibility(View.GONE);
        });
        // Reacts to the text set by the attribute list, not to typing. It toggles the custom input
        // on the attribute title alone.
        tv_select_commodity_shuxing.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                // Exactly these three titles show the input. For "老酒" the hint is not changed
                // here, so it keeps whatever hint was last set. Any other title hides the field,
                // although its text stays.
                if(str.equals("自定义") || str.equals("老酒克数") || str.equals("老酒")){
                    edit_select_commodity_custom.setVisibility(View.VISIBLE);
                    if(str.equals("自定义")){
                        edit_select_commodity_custom.setHint("请选择特殊属性，如剪角，涂码，带红包...");
                    }
                    if(str.equals("老酒克数")){
                        edit_select_commodity_custom.setHint("请输入老酒克数");
                    }
                }else{
                    edit_select_commodity_custom.setVisibility(View.GONE);
                }
            }
        });

        // Reads the texts of every level at the moment of the tap. It checks them top-down and
        // stops at the first empty one with a toast, so the result is only built when all five
        // levels and an attribute are present.
        tv_affirm_toShop.setOnClickListener(view->{
            String type=tv_select_commodity_type.getText().toString();
            String brand=tv_select_commodity_brand.getText().toString();
            String image="";
            // Takes the first picture of the spec whose id equals imageID. With no matching id, or
            // with content still null, image stays "".
            if(content!=null){
                for(int i=0;i<content.size(); i++){
                    if(imageID.equals(content.get(i).getId())){
                        image= content.get(i).getPic().get(0);
                    }
                }
            }
            String series=tv_select_commodity_series.getText().toString();
            String years=tv_select_commodity_years.getText().toString();
            String spec=tv_select_commodity_specification.getText().toString();
            String shuxing=tv_select_commodity_shuxing.getText().toString();

            if(TextUtils.isEmpty(type)){
                Toast.makeText(SelectCommodityActivity.this, "请选择种类", Toast.LENGTH_SHORT).show();
                return;
            }
            if(TextUtils.isEmpty(brand)){
                Toast.makeText(SelectCommodityActivity.this, "请选择品牌", Toast.LENGTH_SHORT).show();
                return;
            }
            if(TextUtils.isEmpty(series)){
                Toast.makeText(SelectCommodityActivity.this, "请选择系列", Toast.LENGTH_SHORT).show();
                return;
            }
            if(TextUtils.isEmpty(years)){
                Toast.makeText(SelectCommodityActivity.this, "请选择年份", Toast.LENGTH_SHORT).show();
                return;
            }
            if(TextUtils.isEmpty(spec)){
                Toast.makeText(SelectCommodityActivity.this, "请选择规格", Toast.LENGTH_SHORT).show();
                return;
            }
            // "自定义", "老酒" and "老酒克数" take the typed text, which shows for exactly these three.
            // addSpecial does not wait for its reply, and the result below does not depend on it.
            if(shuxing.equals("自定义")|| shuxing.equals("老酒") || shuxing.equals("老酒克数")){
                 shuxing=edit_select_commodity_custom.getText().toString();
                addSpecial(shuxing);
            }
            // For the three custom titles this checks the typed text, so an empty input blocks the
            // result. Otherwise it checks the tapped attribute title.
            if(TextUtils.isEmpty(shuxing)){
                Toast.makeText(SelectCommodityActivity.this, "请选择属性", Toast.LENGTH_SHORT).show();
                return;
            }

            // Reuses the launching intent, so the result also carries the caller's original
            // extras, such as "type" and in "have" mode "spec" and "title".
            Intent it=getIntent();
            it.putExtra("image",image);
            // Built from the texts without separators inside each pair. For example, type "A",
            // brand "B", series "C" and year "2010" give "AB-C2010".
            it.putExtra("title",(type+brand)+"-"+(series+years));
            it.putExtra("brand",brand);
            it.putExtra("series",series);
            it.putExtra("years",years);
            it.putExtra("spec",spec);
            it.putExtra("spec_id",spec_id);
            it.putExtra("special",shuxing);
            // Matches by spec_id, not by imageID. In "have" mode without a new spec tap, the
            // intent's spec_id is used. With no match, the previous price (initially "0.00") is
            // kept.
            for (SelectBean p : priceList) {//所选规格的最低价
                if (p.getId().equals(spec_id)) {
                    price = p.getTitle();
                }
            }
            it.putExtra("price",price);
            // special_id is set only by a tap on the attribute list, as String.valueOf of the item
            // id. parseInt needs that value to be a decimal integer.
            it.putExtra("special_id",Integer.parseInt(special_id));

            // Result code 1 signals a completed choice. Leaving by the back arrow sets no result.
            setResult(1,it);
            finish();

        });
    }

    /**
     * @param type 商品类型的ID
     */
    private void getBrandList(String type) {
        // Cleared before the request is sent, while the adapter is notified only when the reply
        // arrives.
        brandList.clear();
        //-----------------------------------------------GoodsBrand----------------------------------------------------------------------------
        //加载品牌List
        OkHttpUtils
                .post()
                .url(UrlUtil.Url + "api/goods/GoodsBrand")
                .headers(ShareUtil.getToken(getApplicationContext()))//提交token
                .addParams("type", "" + type)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }


                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            String matchedTitle = "";
                            String matchedId = "0";
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.optInt("code");
                            if (code == -10001) {
                                Intent intent = new Intent();
                                intent.putExtra("key", jsonObject.toString());
                                intent.setAction("通知");
                                sendBroadcast(intent);
                                return;
                            }

                            JSONArray jsonArray = jsonObject.optJSONArray("content");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject typeObjectJSONObject = jsonArray.getJSONObject(i);
                                brandList.add(new SelectBean(typeObjectJSONObject.optString("id"), typeObjectJSONObject.optString("brand")));
                            }

                            // Matches against the brand field, which only getSmallPrice sets.
                            // Because that value is kept, a later type tap that reloads brands can
                            // auto-select the same brand name again. The first match wins here.
                            for (int i = 0; i < brandList.size(); i++) {
                                if (brandList.get(i).getTitle().equals(brand)) {
                                    matchedTitle = brandList.get(i).getTitle();
                                    matchedId = brandList.get(i).getId();
                                    tv_select_commodity_brand.setText(matchedTitle);
                                    break;
                                }
                            }
                            // Continues the cascade only after a real match, passing that brand's
                            // id to load its series.
                            if (!TextUtils.isEmpty(matchedTitle)) {
                                getSeriesList(matchedId);
                            }

                            commodityTypeAdapter2.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * @param brand 商品品牌的ID
     */
    private void getSeriesList(String brand) {
        // Both lists are cleared and refilled together, so brandImageList stays index-aligned with
        // seriesList.
        brandImageList.clear();
        seriesList.clear();
        //-----------------------------------------------GoodsSeries----------------------------------------------------------------------------
        //加载系列List
        OkHttpUtils
                .post()
                .url(UrlUtil.Url + "api/goods/GoodsSeries")
                .headers(ShareUtil.getToken(getApplicationContext()))//提交token
                .addParams("brand", "" + brand)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }


                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            String matchedTitle = "";
                            String matchedId = "0";
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.optInt("code");
                            if (code == -10001) {
                                Intent intent = new Intent();
                                intent.putExtra("key", jsonObject.toString());
                                intent.setAction("通知");
                                sendBroadcast(intent);
                                return;
                            }

                            JSONArray jsonArray = jsonObject.optJSONArray("content");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject typeObjectJSONObject = jsonArray.getJSONObject(i);
                                seriesList.add(new SelectBean(typeObjectJSONObject.optString("id"), typeObjectJSONObject.optString("series")));
                                // Stores the same id with the series' "pic". No adapter shown here
                                // displays brandImageList.
                                brandImageList.add(new SelectBean(typeObjectJSONObject.optString("id"), typeObjectJSONObject.optString("pic")));
                            }

                            // Compares with series1 from GoodMsg. The first match sets the series
                            // text and passes its id on to getYearsList.
                            for (int i = 0; i < seriesList.size(); i++) {
                                if (seriesList.get(i).getTitle().equals(series1)) {
                                    matchedTitle = seriesList.get(i).getTitle();
                                    matchedId = seriesList.get(i).getId();

                                    tv_select_commodity_series.setText(matchedTitle);
                                    break;
                                }
                            }
                            if (!TextUtils.isEmpty(matchedTitle)) {
                                getYearsList(matchedId);
                            }

                            commodityTypeAdapter3.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * @param series 系列的ID
     */
    private void getYearsList(String series) {
        // The parameter is a series id; it is posted as "series" to load that series' years.
        yearsList.clear();
        //-----------------------------------------------GoodsYears----------------------------------------------------------------------------
        //加载年份List
        OkHttpUtils
                .post()
                .url(UrlUtil.Url + "api/goods/GoodsYears")
                .headers(ShareUtil.getToken(getApplicationContext()))//提交token
                .addParams("series", "" + series)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            String matchedTitle = "";
                            String matchedId = "0";
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.optInt("code");
                            if (code == -10001) {
                                Intent intent = new Intent();
                                intent.putExtra("key", jsonObject.toString());
                                intent.setAction("通知");
                                sendBroadcast(intent);
                                return;
                            }

                            JSONArray jsonArray = jsonObject.optJSONArray("content");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject typeObjectJSONObject = jsonArray.getJSONObject(i);
                                yearsList.add(new SelectBean(typeObjectJSONObject.optString("id"), typeObjectJSONObject.optString("years")));
                            }

                            // Matches the years field from the GoodMsg reply. There is no break,
                            // so the last equal title decides the id passed to getSpecList.
                            for (int i = 0; i < yearsList.size(); i++) {
                                if (yearsList.get(i).getTitle().equals(years)) {
                                    matchedTitle = yearsList.get(i).getTitle();
                                    matchedId = yearsList.get(i).getId();

                                    tv_select_commodity_years.setText(matchedTitle);
                                }
                            }
                            if (!TextUtils.isEmpty(matchedTitle)) {
                                getSpecList(matchedId);
                            }

                            commodityTypeAdapter4.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * @param years 年份的ID
     */
    private void getSpecList(String years) {
        // priceList is rebuilt alongside the specs so that every spec id has its price, which
        // confirm looks up.
        specificationList.clear();
        priceList.clear();
        //-----------------------------------------------GoodsSpec----------------------------------------------------------------------------
        //加载规格List
        OkHttpUtils
                .post()
                .url(UrlUtil.Url + "api/goods/GoodsSpec")
                .headers(ShareUtil.getToken(getApplicationContext()))//提交token
                .addParams("years", "" + years)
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
                                Intent intent = new Intent();
                                intent.putExtra("key", jsonObject.toString());
                                intent.setAction("通知");
                                sendBroadcast(intent);
                                return;
                            }

                            JSONArray jsonArray = jsonObject.optJSONArray("content");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject typeObjectJSONObject = jsonArray.getJSONObject(i);
                                specificationList.add(new SelectBean(typeObjectJSONObject.optString("id"), typeObjectJSONObject.optString("spec")));
                                // The price is kept as the reply's string, not as a number.
                                // Confirm returns it unchanged.
                                priceList.add(new SelectBean(typeObjectJSONObject.optString("id"), typeObjectJSONObject.optString("price")));
                            }

                            // Only fills in the displayed spec title. It does not set spec_id or
                            // imageID, which in "have" mode come from the intent and from GoodMsg.
                            for (int i = 0; i < specificationList.size(); i++) {
                                if (specificationList.get(i).getTitle().equals(spec1)) {
                                    String matchedTitle = specificationList.get(i).getId();
                                    matchedTitle = specificationList.get(i).getTitle();

                                    tv_select_commodity_specification.setText(matchedTitle);
                                }
                            }

                            // The same reply is parsed a second time with Gson to keep the full
                            // spec items, including picture lists, for confirm's image lookup.
                            GoodSpecBean goodSpecBean = new Gson().fromJson(response, GoodSpecBean.class);
                            content = goodSpecBean.getContent();

                            commodityTypeAdapter5.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //添加新属性
    private void addSpecial(String shuxing){
        // Posts the typed attribute text. Both callbacks are empty, so neither the outcome nor a
        // new id is used on this screen.
        OkHttpUtils
                .post()
                .url(UrlUtil.Url + "api/goods/GoodsSpecialAdd")
                .headers(ShareUtil.getToken(getApplicationContext()))//提交token
                .addParams("special", shuxing)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {

                    }
                });
    }

    /**
     * 根据传入的规格ID获取商品信息作为默认值，然后加载数据
     */
    private void getSmallPrice() {
        // Reads "uid" from the same map that is sent as request headers, and posts it as user_id.
        String uid = ShareUtil.getToken(getApplicationContext()).get("uid");
        OkHttpUtils
                .post()
                .url(UrlUtil.Url + "api/goods/GoodMsg")
                .headers(ShareUtil.getToken(getApplicationContext()))//提交token
                .addParams("spec", "" + spec_id)
                .addParams("user_id", uid)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onResponse(String response, int id) {
                        // Parses the reply directly with Gson; no -10001 check is made here,
                        // unlike the list callbacks.
                        GoodMsgBean goodMsgBean = new Gson().fromJson(response, GoodMsgBean.class);
                        GoodMsgBean.ContentBean content = goodMsgBean.getContent();
                        type1 = content.getType();
                        brand = content.getBrand();
                        series1 = content.getSeries();
                        years = content.getYears();
                        spec1 = content.getSpec();
                        // Preselects the good's id as the spec for the image lookup, so confirm
                        // can find a picture without a new spec tap.
                        imageID = content.getId();

                        // Starts the cascade only after the defaults above are stored, so each
                        // later reply can match against them.
                        initData();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                });
    }
}
