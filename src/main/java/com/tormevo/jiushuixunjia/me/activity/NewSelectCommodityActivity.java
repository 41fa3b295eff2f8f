/*
 * Runs a cascading picker: the user chooses goods type, brand, series, year, spec and special
 * attribute from lists loaded from the server, sets loose or whole, a quantity of 1 to 99 and a
 * price, and the result is saved into a local buy or sell list. onCreate binds the views, init
 * creates the six lists and their adapters, and initOnClcik wires every listener; then either
 * getSmallPrice loads a history spec, whose names in type1, brand, series1, years and spec1 drive
 * automatic selection, or initData starts the chain with nothing preselected. Each level loader
 * clears its list, posts to the server, refills the list, and when a title matches the stored name
 * it selects it and calls the next loader. The confirm button checks the profile, every field and
 * the price floor, then chooseExist asks the server and saveJson writes to NewShopDao or
 * NewShipMentDao.
 */
package com.tormevo.jiushuixunjia.me.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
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
import com.tormevo.jiushuixunjia.sqlite.dao.NewShipMentDao;
import com.tormevo.jiushuixunjia.sqlite.dao.NewShopDao;
import com.tormevo.jiushuixunjia.util.KeyBoardShowListener;
import com.tormevo.jiushuixunjia.util.ShareUtil;
import com.tormevo.jiushuixunjia.util.TitleUtil;
import com.tormevo.jiushuixunjia.util.ToastUtil;
import com.tormevo.jiushuixunjia.util.UrlUtil;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewSelectCommodityActivity extends AppCompatActivity {

    /**
     * Option lists for each dropdown level; init builds each adapter on the same list object, so
     * the loaders clear and add in place and then call notifyDataSetChanged on the matching
     * adapter.
     */
    private List<SelectBean> typeList;
    private List<SelectBean> brandList;
    /**
     * Filled in step with seriesList, one entry per series holding the series id and its "pic"
     * value, and cleared together with it in getSeriesList.
     */
    private List<SelectBean> brandImageList;
    private List<SelectBean> seriesList;
    private List<SelectBean> yearsList;
    private List<SelectBean> specificationList;
    /**
     * Filled in step with specificationList: same id, but the title holds the spec's "price"
     * string, which confirm reads as the lowest allowed quote for spec_id.
     */
    private List<SelectBean> priceList;
    private List<SelectBean> photo = new ArrayList<>();
    private List<SelectBean> shuxingList;
    /**
     * Adapters 1 to 6 serve type, brand, series, years, spec and special attribute, in that order,
     * each with its own click listener set in initOnClcik.
     */
    private CommodityTypeAdapter commodityTypeAdapter;
    private CommodityTypeAdapter commodityTypeAdapter2;
    private CommodityTypeAdapter commodityTypeAdapter3;
    private CommodityTypeAdapter commodityTypeAdapter4;
    private CommodityTypeAdapter commodityTypeAdapter5;
    private CommodityTypeAdapter commodityTypeAdapter6;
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
    LinearLayout llClick;
    /**
     * Id of the spec whose picture initProdort looks up in content; set by a spec pick or from the
     * GoodMsg response.
     */
    private String imageID = "0";
    /**
     * An empty value means no spec is chosen: initProdort then hides the preview, and every pick
     * at type, brand, series or year level resets it to empty.
     */
    private String spec_id = "";//规格id
    private String specImage = "";//图片
    private String special_id = "";//特殊属性
    /**
     * Parsed with Double.parseDouble on confirm, so the "0.00" default lets any quote pass when no
     * priceList entry matches spec_id.
     */
    private String price = "0.00";//最低价
    private String typeText = "";//种类名称
    private String brandText = "";//品牌名称
    private String seriesText = "";//系列名称
    private String yearsText = "";//年份名称
    private String specText = "";//规格名称
    private String specialText = "";//属性名称
    private String user_id = "";
    /**
     * Read once in init; when false, confirm stops at a profile dialog unless
     * ShareUtil.getExamine() returns 1.
     */
    private boolean isHasInfo;
    /**
     * 类型，0为散件；1为整件
     */
    private int type = 0;

    /**
     * Quantity kept between 1 and 99 by the minus and add buttons and by the keyboard handler, and
     * saved as a string with the row.
     */
    private int count = 1;//商品数量
    //判断是否是出货还是求购
    private boolean isShop = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must come before init, which already uses tv_count and the recycler
        // views; called earlier, those fields would still be null.
        super.onCreate(savedInstanceState);
        TitleUtil.makeStatusBarTransparent(this);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        App.addDestoryActivity(this, "NewSelectCommodityActivity");
        setContentView(R.layout.activity_select_commodity_new);

        ButterKnife.bind(this);
        String sellBuy = getIntent().getStringExtra("type");//传递，是否选择已有规格
        String from = getIntent().getStringExtra("name");//传递，出货还是购货
        init();
        initOnClcik();

        // Any "name" extra other than "shipment", including none, counts as a buy: isShop true
        // sends way "1" and saves through NewShopDao, false sends "0" and uses NewShipMentDao.
        isShop = !("shipment".equals(from));
        // "have" keeps the spec id from the intent and loads it first, and getSmallPrice then
        // calls initData itself; any other value starts the lists straight away with the prefill
        // fields still null.
        if (sellBuy.equals("have")) { //是选择历史规格
            spec_id = getIntent().getStringExtra("spec_id");
            getSmallPrice();

        } else {//是新商品
            initData();
        }
    }

    private void init() {
        // Limits typed quantity to digits, so the keyboard handler below only has to deal with
        // empty text and numeric strings.
        tv_count.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        isHasInfo = ShareUtil.getIsHasInfo(getApplicationContext());
        //获取用户id
        try {
            // user_id comes from the stored user JSON at content.id; if that read throws, it stays
            // empty and the trace is printed.
            user_id = ShareUtil.getUser(this).getJSONObject("content").getInt("id") + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        typeList = new ArrayList<>();
        brandList = new ArrayList<>();
        brandImageList = new ArrayList<>();
        seriesList = new ArrayList<>();
        yearsList = new ArrayList<>();
        specificationList = new ArrayList<>();
        priceList = new ArrayList<>();
        shuxingList = new ArrayList<>();
        // Each adapter wraps the very list object its loader fills, so no adapter ever needs to be
        // handed a new list.
        commodityTypeAdapter = new CommodityTypeAdapter(typeList);
        commodityTypeAdapter2 = new CommodityTypeAdapter(brandList);
        commodityTypeAdapter3 = new CommodityTypeAdapter(seriesList);
        commodityTypeAdapter4 = new CommodityTypeAdapter(yearsList);
        commodityTypeAdapter5 = new CommodityTypeAdapter(specificationList);
        commodityTypeAdapter6 = new CommodityTypeAdapter(shuxingList);
        rv_select_commodity_type.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv_select_commodity_brand.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv_select_commodity_series.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv_select_commodity_years.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv_select_commodity_specification.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv_select_commodity_shuxing.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv_select_commodity_type.setAdapter(commodityTypeAdapter);
        rv_select_commodity_brand.setAdapter(commodityTypeAdapter2);
        rv_select_commodity_series.setAdapter(commodityTypeAdapter3);
        rv_select_commodity_years.setAdapter(commodityTypeAdapter4);
        rv_select_commodity_specification.setAdapter(commodityTypeAdapter5);
        rv_select_commodity_shuxing.setAdapter(commodityTypeAdapter6);
    }

    private void initOnClcik() {
        // Hides the soft keyboard for whichever view has focus; with no focused view nothing
        // happens.
        llClick.setOnClickListener(v -> {
            View view = getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        });
        iv_back.setOnClickListener(v -> finish());
        //点击
        tv_select_commodity_type.setOnClickListener((view) -> rv_select_commodity_type.setVisibility(View.VISIBLE));
        tv_select_commodity_brand.setOnClickListener((view) -> {
            if (tv_select_commodity_type.getText().toString().equals("")) {
                Toast.makeText(this, "请先选择种类", Toast.LENGTH_SHORT).show();
            } else if (brandList.size() == 0) {
                Toast.makeText(this, "本商品没有品牌", Toast.LENGTH_SHORT).show();
            }
            rv_select_commodity_brand.setVisibility(View.VISIBLE);
        });
        tv_select_commodity_series.setOnClickListener((view) -> {
            if (tv_select_commodity_brand.getText().toString().equals("")) {
                Toast.makeText(this, "请先选择品牌", Toast.LENGTH_SHORT).show();
            } else if (seriesList.size() == 0) {
                Toast.makeText(this, "本商品没有系列", Toast.LENGTH_SHORT).show();
            }
            rv_select_commodity_series.setVisibility(View.VISIBLE);
        });
        tv_select_commodity_years.setOnClickListener((view) -> {
            if (tv_select_commodity_series.getText().toString().equals("")) {
                Toast.makeText(this, "请先选择系列", Toast.LENGTH_SHORT).show();
            } else if (yearsList.size() == 0) {
                Toast.makeText(this, "本商品没有年份", Toast.LENGTH_SHORT).show();
            }
            rv_select_commodity_years.setVisibility(View.VISIBLE);
        });
        tv_select_commodity_specification.setOnClickListener((view) -> {
            if (tv_select_commodity_years.getText().toString().equals("")) {
                Toast.makeText(this, "请先选择年份", Toast.LENGTH_SHORT).show();
            } else if (specificationList.size() == 0) {
                Toast.makeText(this, "本商品没有规格", Toast.LENGTH_SHORT).show();
            }
            rv_select_commodity_specification.setVisibility(View.VISIBLE);
        });
        // The attribute list is loaded once in initData and does not depend on the type chain, so
        // this header checks only its own list.
        tv_select_commodity_shuxing.setOnClickListener(view -> {
            if (shuxingList.size() == 0) {
                Toast.makeText(this, "没有属性", Toast.LENGTH_SHORT).show();
            }
            rv_select_commodity_shuxing.setVisibility(View.VISIBLE);
        });
        //监听，选择后隐藏下拉框，清空下级选项，记录所选名称并刷新商品显示
        commodityTypeAdapter.setOnTypeClickListener((typeName, id) -> {

            getBrandList(id);
            typeText = typeName;
            tv_select_commodity_type.setText(typeName);
            tv_select_commodity_brand.setText("");
            tv_select_commodity_series.setText("");
            tv_select_commodity_years.setText("");
            tv_select_commodity_specification.setText("");
            rv_select_commodity_type.setVisibility(View.GONE);
            rv_select_commodity_brand.setVisibility(View.GONE);
            rv_select_commodity_series.setVisibility(View.GONE);
            rv_select_commodity_years.setVisibility(View.GONE);
            rv_select_commodity_specification.setVisibility(View.GONE);
            spec_id = "";
            initProdort();
        });
        // Same pattern one level down: the brand pick loads series and resets series, years and
        // spec, leaving the type untouched.
        commodityTypeAdapter2.setOnTypeClickListener((brandName, id) -> {
            getSeriesList(id);
            brandText = brandName;
            tv_select_commodity_brand.setText(brandName);
            tv_select_commodity_series.setText("");
            tv_select_commodity_years.setText("");
            tv_select_commodity_specification.setText("");
            rv_select_commodity_brand.setVisibility(View.GONE);
            rv_select_commodity_series.setVisibility(View.GONE);
            rv_select_commodity_years.setVisibility(View.GONE);
            rv_select_commodity_specification.setVisibility(View.GONE);
            spec_id = "";
            initProdort();
        });
        // A series pick loads its years and resets year and spec only.
        commodityTypeAdapter3.setOnTypeClickListener((seriesName, id) -> {
            getYearsList(id);
            seriesText = seriesName;
            tv_select_commodity_series.setText(seriesName);
            tv_select_commodity_years.setText("");
            tv_select_commodity_specification.setText("");
            rv_select_commodity_series.setVisibility(View.GONE);
            rv_select_commodity_years.setVisibility(View.GONE);
            rv_select_commodity_specification.setVisibility(View.GONE);
            spec_id = "";
            initProdort();
        });
        // A year pick loads its specs and resets only the spec header, so the spec list refills
        // while the upper choices stay.
        commodityTypeAdapter4.setOnTypeClickListener((yearsName, id) -> {
            getSpecList(id);
            yearsText = yearsName;
            tv_select_commodity_years.setText(yearsName);
            tv_select_commodity_specification.setText("");
            rv_select_commodity_years.setVisibility(View.GONE);
            rv_select_commodity_specification.setVisibility(View.GONE);
            spec_id = "";
            initProdort();
        });
        // The spec id is kept twice: imageID for the picture lookup in content, and spec_id as a
        // string for the price check, the server query and the saved row.
        commodityTypeAdapter5.setOnTypeClickListener((specName, id) -> {
                    imageID = id;
                    spec_id = id + "";
                    specText = specName;
                    tv_select_commodity_specification.setText(specName);
                    rv_select_commodity_specification.setVisibility(View.GONE);
                    initProdort();
                }
        );
        // Attribute picks never touch spec_id; setText here also fires the TextWatcher below,
        // which decides whether the custom input is shown.
        commodityTypeAdapter6.setOnTypeClickListener((name, id) -> {
            special_id = String.valueOf(id);
            specialText = name;
            tv_select_commodity_shuxing.setText(name);
            rv_select_commodity_shuxing.setVisibility(View.GONE);
            initProdort();
        });
        tv_select_commodity_shuxing.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Runs after every change of the attribute header text. For example, picking "老酒克数"
            // shows the input with the grams hint, and picking any other label hides it again;
            // "老酒" shows it but leaves whatever hint was last set.
            @Override
            public void afterTextChanged(Editable s) {
                String name = s.toString();
                if (name.equals("自定义") || name.equals("老酒克数") || name.equals("老酒")) {
                    edit_select_commodity_custom.setVisibility(View.VISIBLE);
                    if (name.equals("自定义")) {
                        edit_select_commodity_custom.setHint("请选择特殊属性，如剪角，涂码，带红包...");
                    }
                    if (name.equals("老酒克数")) {
                        edit_select_commodity_custom.setHint("请输入老酒克数");
                    }
                } else {
                    edit_select_commodity_custom.setVisibility(View.GONE);

                }
            }
        });

        // Minus stops at 1 and add stops at 99, so pressing add at 99 rewrites "99"; the selection
        // moves the cursor to the end of the new text.
        tv_minus.setOnClickListener(v -> {
            // 减少数量
            if (count > 1) {
                count--;
            }
            tv_count.setText(count + "");
            tv_count.setSelection(String.valueOf(count).length());
        });

        tv_add.setOnClickListener(v -> {
            // 增加数量
            if (count < 99) {
                count++;
            }
            tv_count.setText(count + "");
            tv_count.setSelection(String.valueOf(count).length());
        });

        // type 0 is loose and 1 is whole; the two buttons swap text colour and background so the
        // chosen one is highlighted, and the value goes to GoodsSeekStatus and into the saved row.
        tv_type_piece.setOnClickListener(v -> {
            type = 0;
            tv_type_piece.setTextColor(getResources().getColor(R.color.white));
            tv_type_count.setTextColor(getResources().getColor(R.color.color9896AA));
            tv_type_piece.setBackgroundResource(R.drawable.rectangle_e12d38_radius10);
            tv_type_count.setBackgroundResource(R.drawable.rectangle_f0f0f0_radius10);
        });

        tv_type_count.setOnClickListener(v -> {
            // 切换type属性
            type = 1;
            tv_type_piece.setTextColor(getResources().getColor(R.color.color9896AA));
            tv_type_count.setTextColor(getResources().getColor(R.color.white));
            tv_type_piece.setBackgroundResource(R.drawable.rectangle_f0f0f0_radius10);
            tv_type_count.setBackgroundResource(R.drawable.rectangle_e12d38_radius10);
        });
        tv_affirm_toShop.setOnClickListener(v -> {
            // 填写完后，点击后添加到求购或出货列表
            if (ShareUtil.getExamine() != 1) {
                if (!isHasInfo) {
                    new AlertDialog.Builder(this)
                            .setTitle("提示")
                            .setMessage("用户资料未完善，无法出货商品，是否去完善信息？")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确定", (dialog, which) -> {
                                Intent intent = new Intent(NewSelectCommodityActivity.this, MyInfoActivity.class);
                                intent.putExtra("user_id", user_id);
                                intent.putExtra("type", "wanshan");
                                startActivity(intent);
                            })
                            .show();
                    return;
                }
            }

            // This local String type hides the int field type inside the lambda; chooseExist and
            // saveJson still read the field.
            String type = tv_select_commodity_type.getText().toString();
            String brand = tv_select_commodity_brand.getText().toString();
            String series = tv_select_commodity_series.getText().toString();
            String years = tv_select_commodity_years.getText().toString();
            String spec = tv_select_commodity_specification.getText().toString();

            String shuxing = tv_select_commodity_shuxing.getText().toString();
            //获取商品名称部分

            if (TextUtils.isEmpty(type)) {
                Toast.makeText(this, "请选择种类", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(brand)) {
                Toast.makeText(this, "请选择品牌", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(series)) {
                Toast.makeText(this, "请选择系列", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(years)) {
                Toast.makeText(this, "请选择年份", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(spec)) {
                Toast.makeText(this, "请选择规格", Toast.LENGTH_SHORT).show();
                return;
            }
            // For "自定义", "老酒" and "老酒克数", the typed text replaces the attribute label and is
            // sent to GoodsSpecialAdd straight away, even if a later check returns.
            if (shuxing.equals("自定义") || shuxing.equals("老酒") || shuxing.equals("老酒克数")) {
                shuxing = edit_select_commodity_custom.getText().toString();
                addSpecial(shuxing);
            }
            // After the custom text replaces a custom label, an empty input also ends up here.
            if (TextUtils.isEmpty(shuxing)) {
                Toast.makeText(this, "请选择属性", Toast.LENGTH_SHORT).show();
                return;
            }

            String priceStr = edit_select_price.getText().toString();
            if (TextUtils.isEmpty(priceStr)) {
                ToastUtil.showShortToast(this, "请输入价格");
                return;
            }

            // Can happen when the box holds, for example, "00": the keyboard handler only maps
            // empty or "0" to 1, so Integer.valueOf("00") sets count to 0.
            if (count == 0) {
                ToastUtil.showShortToast(this, "请设置数量");
                return;
            }
            // Takes the price of the entry whose id equals spec_id, the last one if several match;
            // with no match, price keeps its earlier value. Example: spec_id "12" priced "350.00"
            // and a quote of "300" gives 300 < 350, so the confirm stops.
            for (SelectBean p : priceList) {
                if (p.getId().equals(spec_id)) {
                    price = p.getTitle();
                }
            }
            if (Double.parseDouble(priceStr) < Double.parseDouble(price)) {
                ToastUtil.showShortToast(NewSelectCommodityActivity.this, "报价不能低于市场最低价");
                return;
            }

            // Only the server check is started here; saving happens later in its callback, and
            // only when the reply code is 400.
            chooseExist();

        });

        //软键盘监听，软键盘收起后，校正输入的数量
        new KeyBoardShowListener(this).setKeyboardListener(isShow -> {
            if (!isShow) {

                String price = tv_count.getText().toString().trim();
                if (TextUtils.isEmpty(price) || price.equals("0")) {
                    count = 1;
                    tv_count.setText("1");
                    tv_count.setSelection(String.valueOf(count).length());
                } else {
                    int num = Integer.valueOf(price);
                    if (num > 99) {
                        count = 99;
                        tv_count.setText(99 + "");
                        tv_count.setSelection(String.valueOf(count).length());
                    } else {
                        count = num;
                        tv_count.setText(price);
                        tv_count.setSelection(String.valueOf(count).length());
                    }
                }
                tv_count.setCursorVisible(false);

            } else {
                tv_count.setCursorVisible(true);
            }
        }, this);
    }

    /**
     * Asks the server whether this spec is already listed, with the list's way ("1" buy, "0"
     * sell) and the current loose/whole type. Code 200 stops with a toast and code 400 goes on to
     * the local save. Any other code or a network error does nothing.
     */
    private void chooseExist() {

        // spec_id, way and the int field type identify the listing; user_id is empty if it could
        // not be read in init.
        OkHttpUtils.post()
                .url(UrlUtil.Url + "api/goods/GoodsSeekStatus")
                .headers(ShareUtil.getToken(this))
                .addParams("user_id", user_id)
                .addParams("spec", spec_id)
                .addParams("way", isShop ? "1" : "0")
                .addParams("type", "" + type)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject json = new JSONObject(response);
                            if (json.optInt("code") == 200) { //意味着已经存在
                                ToastUtil.showShortToast(NewSelectCommodityActivity.this, "当前产品已上架请重新选择。");
                            } else if (json.optInt("code") == 400) {//意味着不存在
                                saveJson();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 本地保存 并且提示用户是否覆盖
     */
    private void saveJson() {
        // The buy branch saves with "1" and the ship branch with "0" as the fourth value; the rest
        // of the row is the same in both: ids, type, count, the price text, specImage and the two
        // preview texts.
        if (isShop) {
            NewShopDao shopDao_ = NewShopDao.getInstance(this);
            //判断是否有相同的货物
            if (shopDao_.shipShopQuery(spec_id, specImage)) {

                new AlertDialog.Builder(this)
                        .setTitle("温馨提示:")
                        .setMessage("当前产品已存在于求购列表中,是否替换?")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", (dialog, which) -> {
                            //删除
                            shopDao_.shipShopDelete(spec_id);
                            //插入这个新的现货
                            shopDao_.shipShopInsert(user_id, spec_id, special_id, "1", String.valueOf(type), String.valueOf(count), edit_select_price.getText().toString(), specImage, tv_reserve_goods_title.getText().toString(), tv_reserve_goods_spec.getText().toString());
                            dialog.dismiss();
                            ToastUtil.showShortToast(this, "已添加到求购列表");
                            finish();
                        })
                        .show();
                //跳出提示框 提示重复
                return;
            } else {
                shopDao_.shipShopInsert(user_id, spec_id, special_id, "1", String.valueOf(type), String.valueOf(count), edit_select_price.getText().toString(), specImage, tv_reserve_goods_title.getText().toString(), tv_reserve_goods_spec.getText().toString());
                ToastUtil.showShortToast(NewSelectCommodityActivity.this, "已添加到求购列表");
            }
            finish();
        } else {
            //再向数据库查询一次
            NewShipMentDao shopDao_ = NewShipMentDao.getInstance(this);
            //判断是否有相同的货物
            if (shopDao_.shipShopQuery(spec_id, specImage)) {

                new AlertDialog.Builder(this)
                        .setTitle("温馨提示:")
                        .setMessage("当前产品已存在于出货列表中,是否替换?")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", (dialog, which) -> {
                            //删除
                            shopDao_.shipShopDelete(spec_id);
                            //插入这个新的现货
                            shopDao_.shipShopInsert(user_id, spec_id, special_id, "0", String.valueOf(type), String.valueOf(count), edit_select_price.getText().toString(), specImage, tv_reserve_goods_title.getText().toString(), tv_reserve_goods_spec.getText().toString());
                            dialog.dismiss();
                            ToastUtil.showShortToast(this, "已添加到出货列表");
                            finish();
                        })
                        .show();
                //跳出提示框 提示重复
                return;
            } else {
                shopDao_.shipShopInsert(user_id, spec_id, special_id, "0", String.valueOf(type), String.valueOf(count), edit_select_price.getText().toString(), specImage, tv_reserve_goods_title.getText().toString(), tv_reserve_goods_spec.getText().toString());
            }
            ToastUtil.showShortToast(NewSelectCommodityActivity.this, "已添加到出货列表");
            finish();
        }
    }

    /**
     * 根据已选规格显示图片规格属性
     */
    private void initProdort() {
        // When a spec is chosen, the preview picture is the first pic of the content entry whose
        // id equals imageID; with no match, specImage keeps its earlier value, and Glide shows the
        // logo if loading fails.
        if (!("").equals(spec_id)) {
            // content is null until the spec list has loaded (a prefilled spec that never matched).
            for (int i = 0; content != null && i < content.size(); i++) {
                if (imageID.equals(content.get(i).getId())) {
                    specImage = content.get(i).getPic().get(0);
                }
            }
            Glide.with(this)
                    .asBitmap()
                    .load(specImage)
                    .error(R.drawable.logo)
                    .into(iv_reserve_goods);
            // Example: type "A", brand "B", series "C", year "2010", spec "500ml" and attribute
            // "X" give the title "AB-C2010" and the spec line "500ml;X".
            tv_reserve_goods_title.setText(typeText + brandText + "-" + seriesText + yearsText);
            tv_reserve_goods_spec.setText(specText + ";" + specialText);
            rel_goods.setVisibility(View.VISIBLE);
        } else {
            rel_goods.setVisibility(View.GONE);
        }
    }

    /**
     * Starts two independent requests, the type list and the attribute list; neither waits for the
     * other, and errors from either are ignored.
     */
    private void initData() {
        OkHttpUtils.post()
                .url(UrlUtil.Url + "api/goods/GoodsType")
                .headers(ShareUtil.getToken(getApplicationContext()))
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject json = new JSONObject(response);
                            // Code -10001 is sent as a broadcast with action "通知" and the whole
                            // JSON under "key", and the list is left unfilled; every loader in
                            // this class handles that code the same way.
                            if (json.optInt("code") == -10001){
                                Intent intent2 = new Intent();
                                intent2.putExtra("key", json.toString());
                                intent2.setAction("通知");
                                sendBroadcast(intent2);
                                return;
                            }
                            JSONArray array = json.optJSONArray("content");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject = array.getJSONObject(i);
                                typeList.add(new SelectBean(jsonObject.optString("id"),
                                        jsonObject.optString("type")));
                            }
                            // Selects the type whose title equals type1; on the new-goods path
                            // type1 is null, so nothing matches and the user must pick. There is
                            // no break, so the last equal title wins, and typeId "0" is only used
                            // once a name has matched.
                            String typeName = "";
                            String typeId = "0";
                            for (int i = 0; i < typeList.size(); i++) {
                                if (typeList.get(i).getTitle().equals(type1)) {
                                    typeName = typeList.get(i).getTitle();
                                    typeId = typeList.get(i).getId();
                                    typeText = typeName;
                                    tv_select_commodity_type.setText(typeName);
                                }
                            }
                            if (!TextUtils.isEmpty(typeName)) {
                                getBrandList(typeId);
                            }
                            commodityTypeAdapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

        OkHttpUtils
                .post()
                .url(UrlUtil.Url + "api/goods/GoodsSpecial")
                .headers(ShareUtil.getToken(getApplicationContext()))
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject json = new JSONObject(response);
                            if (json.optInt("code") == -10001){
                                Intent intent2 = new Intent();
                                intent2.putExtra("key", json.toString());
                                intent2.setAction("通知");
                                sendBroadcast(intent2);
                                return;
                            }
                            JSONArray array = json.optJSONArray("content");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject = array.getJSONObject(i);
                                shuxingList.add(new SelectBean(jsonObject.optString("id"),
                                        jsonObject.optString("special")));
                            }
                            commodityTypeAdapter6.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * The old brands are cleared right away, before the reply, so a stale list is never mixed with
     * the new one; the adapter is notified only once the reply arrives.
     */
    private void getBrandList(String typeId) {
        brandList.clear();
        OkHttpUtils
                .post()
                .headers(ShareUtil.getToken(getApplicationContext()))
                .addParams("type", typeId + "")
                .url(UrlUtil.Url + "api/goods/GoodsBrand")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject json = new JSONObject(response);
                            if (json.optInt("code") == -10001){
                                Intent intent2 = new Intent();
                                intent2.putExtra("key", json.toString());
                                intent2.setAction("通知");
                                sendBroadcast(intent2);
                                return;
                            }
                            JSONArray array = json.optJSONArray("content");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject = array.getJSONObject(i);
                                brandList.add(new SelectBean(jsonObject.optString("id"),
                                        jsonObject.optString("brand")));
                            }
                            // Stops at the first brand titled like the stored brand name and
                            // continues the chain with its id.
                            String brandName = "";
                            String brandId = "0";
                            for (int i = 0; i < brandList.size(); i++) {
                                if (brandList.get(i).getTitle().equals(brand)) {
                                    brandName = brandList.get(i).getTitle();
                                    brandId = brandList.get(i).getId();
                                    brandText = brandName;
                                    tv_select_commodity_brand.setText(brandName);
                                    break;
                                }
                            }
                            if (!TextUtils.isEmpty(brandName)) {
                                getSeriesList(brandId);
                            }
                            commodityTypeAdapter2.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Series and their pictures are cleared and refilled together, so both lists always line up
     * entry by entry.
     */
    private void getSeriesList(String brandId) {
        brandImageList.clear();
        seriesList.clear();
        OkHttpUtils
                .post()
                .url(UrlUtil.Url + "api/goods/GoodsSeries")
                .headers(ShareUtil.getToken(getApplicationContext()))
                .addParams("brand", brandId + "")
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject json = new JSONObject(response);
                            if (json.optInt("code") == -10001){
                                Intent intent2 = new Intent();
                                intent2.putExtra("key", json.toString());
                                intent2.setAction("通知");
                                sendBroadcast(intent2);
                                return;
                            }
                            JSONArray array = json.optJSONArray("content");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject = array.getJSONObject(i);
                                seriesList.add(new SelectBean(jsonObject.optString("id"),
                                        jsonObject.optString("series")));
                                brandImageList.add(new SelectBean(jsonObject.optString("id"),
                                        jsonObject.optString("pic")));
                            }
                            String seriesName = "";
                            String seriesId = "0";
                            for (int i = 0; i < seriesList.size(); i++) {
                                if (seriesList.get(i).getTitle().equals(series1)) {
                                    seriesName = seriesList.get(i).getTitle();
                                    seriesId = seriesList.get(i).getId();
                                    seriesText = seriesName;
                                    tv_select_commodity_series.setText(seriesName);
                                    break;
                                }
                            }
                            if (!TextUtils.isEmpty(seriesName)) {
                                getYearsList(seriesId);
                            }
                            commodityTypeAdapter3.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Years for the chosen series; like the type loop, its matching loop has no break, so the last
     * equal title wins.
     */
    private void getYearsList(String seriesId) {
        yearsList.clear();
        OkHttpUtils
                .post()
                .url(UrlUtil.Url + "api/goods/GoodsYears")
                .headers(ShareUtil.getToken(getApplicationContext()))
                .addParams("series", seriesId + "")
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject json = new JSONObject(response);
                            if (json.optInt("code") == -10001){
                                Intent intent2 = new Intent();
                                intent2.putExtra("key", json.toString());
                                intent2.setAction("通知");
                                sendBroadcast(intent2);
                                return;
                            }
                            JSONArray array = json.optJSONArray("content");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject = array.getJSONObject(i);
                                yearsList.add(new SelectBean(jsonObject.optString("id"),
                                        jsonObject.optString("years")));
                            }
                            String yearsName = "";
                            String yearsId = "0";
                            for (int i = 0; i < yearsList.size(); i++) {
                                if (yearsList.get(i).getTitle().equals(years)) {
                                    yearsName = yearsList.get(i).getTitle();
                                    yearsId = yearsList.get(i).getId();
                                    yearsText = yearsName;
                                    tv_select_commodity_years.setText(yearsName);
                                }
                            }
                            if (!TextUtils.isEmpty(yearsName)) {
                                getSpecList(yearsId);
                            }
                            commodityTypeAdapter4.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Spec entries parsed with Gson from the latest GoodsSpec reply; initProdort reads pictures
     * from it, and it stays null until a spec list has loaded.
     */
    private List<GoodSpecBean.ContentBean> content;

    /**
     * Fills spec titles and prices in step, entry by entry, from the same reply, then parses that
     * reply again into content for the pictures.
     */
    private void getSpecList(String yearsId) {
        specificationList.clear();
        priceList.clear();
        OkHttpUtils
                .post()
                .url(UrlUtil.Url + "api/goods/GoodsSpec")
                .headers(ShareUtil.getToken(getApplicationContext()))
                .addParams("years", yearsId + "")
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject json = new JSONObject(response);
                            if (json.optInt("code") == -10001){
                                Intent intent2 = new Intent();
                                intent2.putExtra("key", json.toString());
                                intent2.setAction("通知");
                                sendBroadcast(intent2);
                                return;
                            }
                            JSONArray array = json.optJSONArray("content");

                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject = array.getJSONObject(i);
                                specificationList.add(new SelectBean(jsonObject.optString("id"),
                                        jsonObject.optString("title")));
                                priceList.add(new SelectBean(jsonObject.optString("id"),
                                        jsonObject.optString("price")));

                            }

                            // A match sets only the header text and specText; spec_id stays as it
                            // came from the intent, so the price check and the saved row use that
                            // id.
                            for (int i = 0; i < specificationList.size(); i++) {
                                if (specificationList.get(i).getTitle().equals(spec1)) {
                                    String specId = specificationList.get(i).getId();
                                    String specName = specificationList.get(i).getTitle();
                                    specText = specName;
                                    tv_select_commodity_specification.setText(specName);
                                }
                            }
                            GoodSpecBean g = new Gson().fromJson(response, GoodSpecBean.class);
                            content = g.getContent();
                            commodityTypeAdapter5.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Sends the custom attribute text and never reads the reply, so confirm goes on without
     * waiting for this call to finish.
     */
    private void addSpecial(String special) {
        OkHttpUtils
                .post()
                .url(UrlUtil.Url + "api/goods/GoodsSpecialAdd")
                .headers(ShareUtil.getToken(getApplicationContext()))
                .addParams("special", special)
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
     * Names from the GoodMsg reply, used by the loaders to preselect each level; all of them stay
     * null on the new-goods path.
     */
    private String type1, brand, series1, years, spec1;

    /**
     * Loads one spec by spec_id for this user and shows it in the preview. A non-200 code shows
     * the server message and opens the lists with nothing prefilled.
     */
    private void getSmallPrice() {

        OkHttpUtils
                .post()
                .url(UrlUtil.Url + "api/goods/GoodMsg")
                .headers(ShareUtil.getToken(getApplicationContext()))
                .addParams("spec", spec_id + "")
                .addParams("user_id", user_id)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The raw reply is logged under the endpoint path before parsing.
                        Log.d("api/goods/GoodMsg", response);
                        GoodMsgBean goodMsgBean = new Gson().fromJson(response, GoodMsgBean.class);
                        if (goodMsgBean.getCode() != 200) {
                            ToastUtil.showShortToast(NewSelectCommodityActivity.this, goodMsgBean.getMsg());
                            initData();
                            return;
                        }
                        GoodMsgBean.ContentBean contentBean = goodMsgBean.getContent();
                        // These fields must be set before initData runs below, because each loader
                        // compares against them as its reply comes in.
                        type1 = contentBean.getType();
                        brand = contentBean.getBrand();
                        series1 = contentBean.getSeries();
                        years = contentBean.getYears();
                        spec1 = contentBean.getSpec();
                        imageID = contentBean.getId();
                        rel_goods.setVisibility(View.VISIBLE);
                        // Shows the first picture of the spec, if it has one.
                        Glide.with(NewSelectCommodityActivity.this).load(contentBean.getPic() == null || contentBean.getPic().isEmpty() ? null : contentBean.getPic().get(0)).into(iv_reserve_goods);
                        // The preview is filled straight from this reply rather than through
                        // initProdort, so it shows before any list has loaded.
                        tv_reserve_goods_title.setText(contentBean.getName());
                        tv_reserve_goods_spec.setText(contentBean.getSpec());
                        // Starts the list chain last, so type1 through spec1 are already in place
                        // when the first reply arrives.
                        initData();
                    }
                });
    }
}
