/*
 * Drives the home tab: it shows a banner carousel, a short list of featured goods above a
 * two-column grid, and the user's city. onCreateView binds views and reads the stored user id,
 * then starts a one-shot AMap location request, a city sync, the banner and first-page goods
 * requests, the version check and the sold-out tip check. All requests go through OkHttpUtils and
 * return on callbacks. A response code of -10001 is rebroadcast with action "通知" and the raw body
 * under "key". Paging state (page, three_day, today) is shared by refresh, load-more,
 * onHiddenChanged and getToday.
 */
package com.tormevo.jiushuixunjia.home.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.tormevo.jiushuixunjia.R;
import com.tormevo.jiushuixunjia.TodayBean;
import com.tormevo.jiushuixunjia.home.activity.BusinessActivity;
import com.tormevo.jiushuixunjia.home.activity.ChooseCityActivity;
import com.tormevo.jiushuixunjia.home.activity.MoreCommodityActivity;
import com.tormevo.jiushuixunjia.home.activity.SearchActivity;
import com.tormevo.jiushuixunjia.home.adapter.HomeCommondityAdapter;
import com.tormevo.jiushuixunjia.home.adapter.HomeThreeCommondityAdapter;
import com.tormevo.jiushuixunjia.home.bean.CityBean;
import com.tormevo.jiushuixunjia.home.view.GlideImageLoader;
import com.tormevo.jiushuixunjia.main.activity.ImgActivity;
import com.tormevo.jiushuixunjia.main.activity.RichTextActivity;
import com.tormevo.jiushuixunjia.me.activity.SoldOutCommodityActivity;
import com.tormevo.jiushuixunjia.util.MyUtil;
import com.tormevo.jiushuixunjia.util.ShareUtil;
import com.tormevo.jiushuixunjia.util.ToastUtil;
import com.tormevo.jiushuixunjia.util.UrlUtil;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.hailong.appupdate.AppUpdateManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment {


    /**
     * These fields are filled by HomeFragment$$ViewBinder during ButterKnife.bind in onCreateView,
     * so nothing may read them before that call.
     */
    LinearLayout llSearch;
    LinearLayout lin_home;
    LinearLayout llLocation;
    LinearLayout title;
    Banner bnHomeBanner;
    TextView tvLocationText;
    RecyclerView rvBusinessThree;
    TextView tvBusinessAll;
    RecyclerView rvBusinessTen;
    SmartRefreshLayout smart;
    private View inflate_is_soldout;
    private PopupWindow popup_is_soldout;

    /**
     * Both goods lists are owned here and handed to the adapters by reference in initView. They
     * are cleared and refilled in place, then the adapters are told to refresh, so they must never
     * be replaced with new list objects.
     */
    private List<TodayBean.ContentBean> three_day = new ArrayList<>();
    private ArrayList<String> bannerList = new ArrayList<>();
    /**
     * Kept parallel to bannerList, which holds only the image URLs, so the banner click handler
     * can read each entry's "type", "content" and "image" by position.
     */
    private JSONArray bannerArray = new JSONArray();
    private List<TodayBean.ContentBean> today = new ArrayList<>();
    /**
     * The host window's LayoutParams, fetched once in init. They are mutated to dim the window
     * (alpha 0.3) while the sold-out popup is shown and to restore it (alpha 1.0) afterwards.
     */
    private WindowManager.LayoutParams attributes;
    private String user_id = "";
    private String price = "";
    private HomeCommondityAdapter homeCommondityAdapter;
    private HomeThreeCommondityAdapter homeThreeCommondityAdapter;
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Static, so a successful fix is remembered across instances of this fragment within the
     * process. onResume uses it to skip re-locating.
     */
    private static boolean isLocation;
    private String province;
    private double lat;
    private double lon;
    private String adCode;
    private View view;
    /**
     * Release notes passed to the forced-update dialog in updateByApkUrl.
     */
    private static String[] arrayContent = {"1.修复已知bug", "2.提升用户体验"};

    /**
     * Handles the single fix that initView requests. On success it stores the coordinates and city
     * code, shows the city and calls EditCity. On failure it clears isLocation so onResume tries
     * again.
     */
    public AMapLocationListener mLocationListener = location -> {
        if (null != location && getActivity() != null) {//页面已离开时不处理
            if (location.getErrorCode() == 0) {
                lat = location.getLatitude();
                lon = location.getLongitude();
                adCode = location.getCityCode();
                Log.e("城市编码", ":" +location.getCityCode());
                SharedPreferences city = getActivity().getSharedPreferences("city", Context.MODE_PRIVATE);
                // "aa" is the default returned when no city has been chosen yet. A city saved from
                // ChooseCityActivity therefore takes precedence over the located one.
                String savedCity = city.getString("city", "aa");
                if (!savedCity.equals("aa")) {
                    tvLocationText.setText(savedCity);
                } else {
                    tvLocationText.setText(location.getCity());
                }
                // province is read back from the label, so it holds the saved city when there is
                // one, otherwise the located city. EditCity matches this name against the server's
                // city list.
                province = tvLocationText.getText().toString();
                isLocation = true;
                EditCity();//定位后按所在城市更新用户区域
            } else {
                isLocation = false;
                //显示错误信息ErrCode是错误码，errInfo是错误信息
                Log.e("AmapError", "location Error, ErrCode:" + location.getErrorCode() + ", errInfo:" + location.getErrorInfo());
                tvLocationText.setText("定位中..");
                ToastUtil.showShortToast(getActivity(), "定位出错，请开启GPS或打开定位权限");
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ButterKnife.bind must run right after inflation, because every later step here reads the
        // bound view fields.
        view = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, view);
        Log.e("饕餮", "onCreateView");
        try {
            // Reads the stored login JSON. If it is missing or malformed, the exception is
            // swallowed and user_id stays "".
            JSONObject jsonObject = ShareUtil.getUser(getContext()).getJSONObject("content");
            ShareUtil.setExamine(jsonObject.optInt("examine"));
            user_id = jsonObject.getInt("id") + "";
        } catch (Exception ignored) {

        }
        // Turns off nested scrolling for the featured list, so it does not run its own nested
        // scroll.
        rvBusinessThree.setNestedScrollingEnabled(false);
        // The order matters: initView creates the adapters and init creates the popup, and
        // initOnClick attaches listeners to both.
        initView();
        // On this first call province is still null, so EditCity fetches the city list but skips
        // the area update. The location listener calls it again once province is set.
        EditCity();
        getBanner();
        getToday(page);
        init();
        initOnClick();
        return view;
    }

    /**
     * Fetches the server's city list. If province is set, it posts the code of each entry whose
     * name equals province as the user's "area". Failures and the update's response are ignored.
     */
    private void EditCity() {
        OkHttpUtils
                .post()
                .url(UrlUtil.Url + "api/login/CityList")
                .headers(ShareUtil.getToken(getActivity()))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (getActivity() == null) return;//页面已离开
                        CityBean cityBean = new Gson().fromJson(response, CityBean.class);
                        // Any code other than -10001 or 200 is ignored.
                        if (cityBean.getCode() == -10001) {
                            Intent intent = new Intent();
                            intent.putExtra("key", response);//传输的参数
                            intent.setAction("通知");
                            getActivity().sendBroadcast(intent);
                        } else if (cityBean.getCode() == 200) {
                            List<CityBean.ContentBean> content = cityBean.getContent();
                            // Exact string match, so "上海市" would not match an entry named "上海".
                            if (!TextUtils.isEmpty(province)) {
                                for (int i = 0; i < content.size(); i++) {
                                    if (content.get(i).getName().equals(province)) {
                                        OkHttpUtils
                                                .post()
                                                .url(UrlUtil.Url + "api/center/useredit")
                                                .headers(ShareUtil.getToken(getActivity()))
                                                .addParams("user_id", user_id)
                                                .addParams("area", content.get(i).getCode())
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
                                }
                            }

                        }
                    }
                });
    }

    /**
     * Runs when this fragment is shown or hidden by a transaction. Each time it becomes visible
     * again, the goods lists are reset to page 1 and reloaded.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            three_day.clear();
            today.clear();
            page = 1;
            getToday(page);
        }
    }

    /**
     * The last page requested. Refresh and onHiddenChanged reset it to 1, load-more increments it,
     * and getToday's error path may roll it back.
     */
    private int page = 1;

    /**
     * Needs the fragment attached, since it reads the activity window. It builds the sold-out
     * popup, shows it if the stored flag is set, then starts the version check.
     */
    private void init() {
        attributes = getActivity().getWindow().getAttributes();
        inflate_is_soldout = LayoutInflater.from(getActivity()).inflate(R.layout.popup_is_soldout, null, false);
        // The popup has a fixed size of 960 by 840 pixels. Being focusable and outside-touchable
        // lets a tap outside close it, which fires the dismiss listener set in initOnClick.
        popup_is_soldout = new PopupWindow(inflate_is_soldout, 960, 840);
        popup_is_soldout.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup_is_soldout.setFocusable(true);
        popup_is_soldout.setOutsideTouchable(true);
        if (ShareUtil.getSold(getActivity())) {
            chakanSoldOut();
        }
        //检查APP版本
        getVersion("Android_version", 0);
    }

    /**
     * A two-step lookup that reuses the request id to tell the steps apart. Id 0 asks for
     * "Android_version". Only if that exceeds 20 does it ask again with id 1 for "Android_url",
     * and that answer starts the forced update.
     */
    private void getVersion(String field, int id) {
        OkHttpUtils.post().url(UrlUtil.Url + "api/login/Set")
                .headers(ShareUtil.getToken(getActivity()))
                .addParams("field", field)
                .id(id)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int i) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optInt("code") == 200) {
                        JSONObject version = jsonObject.optJSONObject("content");
                        if (i == 0) {
                            int versionCode = version.optInt("Android_version", 10);
                            // A missing "Android_version" defaults to 10, so no update is fetched.
                            // A value of 21 passes the check and triggers the URL request.
                            if (20 < versionCode) {
                                getVersion("Android_url", 1);
                            }
                        } else {
                            String url = version.optString("Android_url");
                            updateByApkUrl(url);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds AppUpdateManager with the download URL and updateForce(true), so the update cannot be
     * declined in its dialog.
     */
    private void updateByApkUrl(String url) {
        new AppUpdateManager.Builder(getActivity())
                .apkUrl(url)
                .updateForce(true)
                .updateContent(arrayContent)
                .build();
    }


    /**
     * Asks the server for a pending sold-out tip for this user. On code 200 it marks that tip
     * read, dims the window and shows the popup centred over lin_home.
     */
    private void chakanSoldOut() {
        OkHttpUtils
                .post()
                .url(UrlUtil.Url + "api/center/tips")
                .headers(ShareUtil.getToken(getContext()))
                .addParams("user_id", user_id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (getActivity() == null) return;//页面已离开
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.optInt("code") == -10001) {
                                Intent intent = new Intent();
                                intent.putExtra("key", jsonObject.toString());//传输的参数
                                intent.setAction("通知");
                                getActivity().sendBroadcast(intent);
                            } else if (jsonObject.optInt("code") == 200) {
                                getActivity().runOnUiThread(() -> {
                                    JSONObject content = jsonObject.optJSONObject("content");
                                    int tipId = content.optInt("id");
                                    // The read notice is sent before the popup appears, so the tip
                                    // counts as read even if the user cancels the popup.
                                    soldOutNotifyYidu(tipId);
                                    attributes.alpha = 0.3f;
                                    getActivity().getWindow().setAttributes(attributes);
                                    popup_is_soldout.showAtLocation(lin_home, Gravity.CENTER, 0, 0);
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * Restarts location only when the client exists and the last attempt did not succeed. Stopping
     * first resets the one-shot request before starting it again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mLocationClient != null && !isLocation) {
            mLocationClient.stopLocation();
            mLocationClient.startLocation();
        }
    }

    /**
     * Creates the location client and both list adapters. It must run before initOnClick, which
     * registers callbacks on these adapters.
     */
    private void initView() {
        //更改定位的方式
        mLocationClient = new AMapLocationClient(getActivity());
        mLocationClient.setLocationListener(mLocationListener);
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        // A one-shot fix with address data, so location.getCity() is filled in for the listener.
        // Network lookups time out after 20000 ms, and the cache is off so a stale fix is not
        // reused.
        mLocationOption.setOnceLocation(true);
        mLocationOption.setNeedAddress(true);//设置是否返回地址信息
        mLocationOption.setHttpTimeOut(20000);
        mLocationOption.setLocationCacheEnable(false);
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
        // The first page's first three items go in this vertical list. Every other item goes in
        // the two-column grid below.
        rvBusinessThree.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        homeThreeCommondityAdapter = new HomeThreeCommondityAdapter(three_day, price);
        rvBusinessThree.setAdapter(homeThreeCommondityAdapter);
        rvBusinessTen.setLayoutManager(new GridLayoutManager(getContext(), 2));
        homeCommondityAdapter = new HomeCommondityAdapter(today, price);
        rvBusinessTen.setAdapter(homeCommondityAdapter);
    }


    /**
     * Tells the server that tip sid has been read. Only a -10001 reply is acted on.
     */
    private void soldOutNotifyYidu(int sid) {
        OkHttpUtils
                .post()
                .url(UrlUtil.Url + "api/center/tipsread")
                .headers(ShareUtil.getToken(getContext()))
                .addParams("id", sid + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (getActivity() == null) return;//页面已离开
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.optInt("code") == -10001) {
                                Intent intent = new Intent();
                                intent.putExtra("key", jsonObject.toString());//传输的参数
                                intent.setAction("通知");
                                getActivity().sendBroadcast(intent);
                                return;
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Reached whenever the reply is not -10001, including when the body fails
                        // to parse as JSON.
                        Log.d("tips", sid + "已读");
                    }
                });
    }

    /**
     * Wires pull-to-refresh, load-more, navigation clicks and the popup buttons. It needs the
     * popup from init and the adapters from initView.
     */
    private void initOnClick() {
        // Refresh empties both lists before requesting page 1, because getToday only appends.
        smart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                three_day.clear();
                today.clear();
                page = 1;
                getToday(page);
            }
        });
        // page is incremented before the request. If that request fails, getToday's error path may
        // undo the increment.
        smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                getToday(page);
            }
        });

        llLocation.setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), ChooseCityActivity.class);
            intent.putExtra("city", tvLocationText.getText().toString().trim());
            // Request code 521 is the only one onActivityResult handles, and it saves the chosen
            // city.
            startActivityForResult(intent, 521);
        });
        inflate_is_soldout.findViewById(R.id.tv_cancel).setOnClickListener(view -> {
            attributes.alpha = 1.0f;
            getActivity().getWindow().setAttributes(attributes);
            popup_is_soldout.dismiss();
        });
        inflate_is_soldout.findViewById(R.id.tv_affirm).setOnClickListener(view -> {
            attributes.alpha = 1.0f;
            getActivity().getWindow().setAttributes(attributes);
            popup_is_soldout.dismiss();
            Intent intent = new Intent(getContext(), SoldOutCommodityActivity.class);
            intent.putExtra("user_id", user_id);
            startActivity(intent);
        });
        // Every way of closing the popup ends here, so the window alpha is always restored to 1.0
        // even when it closes from an outside tap.
        popup_is_soldout.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                attributes.alpha = 1.0f;
                getActivity().getWindow().setAttributes(attributes);
                popup_is_soldout.dismiss();
            }
        });
        // The four item callbacks open BusinessActivity with request codes 4, 3, 2 and 1.
        // onActivityResult does not handle these codes.
        homeThreeCommondityAdapter.setHomeCommondity(new HomeThreeCommondityAdapter.HomeCommondity() {
            @Override
            public void onClick(TodayBean.ContentBean contentBean, int position) {
                Intent intent = new Intent(getContext(), BusinessActivity.class);
                intent.putExtra("activity", "home");
                intent.putExtra("goods_home", contentBean);
                startActivityForResult(intent, 4);
            }
        });
        homeThreeCommondityAdapter.setHomeLookBusiness(new HomeThreeCommondityAdapter.HomeLookBusiness() {
            @Override
            public void onClick(TodayBean.ContentBean contentBean, int position) {
                Intent intent = new Intent(getContext(), BusinessActivity.class);
                intent.putExtra("activity", "home");
                intent.putExtra("goods_home", contentBean);
                startActivityForResult(intent, 3);
            }
        });
        homeCommondityAdapter.setTodayCommondity(new HomeCommondityAdapter.TodayCommondity() {
            @Override
            public void onClick(TodayBean.ContentBean contentBean, int position) {
                Intent intent = new Intent(getContext(), BusinessActivity.class);
                intent.putExtra("activity", "home");
                intent.putExtra("goods_home", contentBean);
                startActivityForResult(intent, 2);
            }
        });
        homeCommondityAdapter.setTodayLookBusiness(new HomeCommondityAdapter.TodayLookBusiness() {
            @Override
            public void onClick(TodayBean.ContentBean contentBean, int position) {
                Intent intent = new Intent(getContext(), BusinessActivity.class);
                intent.putExtra("activity", "home");
                intent.putExtra("goods_home", contentBean);
                startActivityForResult(intent, 1);
            }
        });
        tvBusinessAll.setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), MoreCommodityActivity.class);
            intent.putExtra("user_id", user_id);
            startActivity(intent);
        });
        llSearch.setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), SearchActivity.class);
            intent.putExtra("user_id", user_id);
            startActivity(intent);
        });
    }

    //商品列表
    public void getToday(int p) {
        // Loads one page of recommended goods ("tuijian" = 1) and appends the results to the
        // lists. Callers clear the lists first when p is 1.
        Log.d("token", "getToday: " + p);
        OkHttpUtils
                .post()
                .url(UrlUtil.Url + "api/goods/TSpec")
                .headers(ShareUtil.getToken(getActivity()))
                .addParams("page", p + "")
                .addParams("tuijian", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Example: load-more raises page from 2 to 3, and the request fails, so
                        // page drops back to 2 and the next load-more asks for 3 again. If a
                        // refresh reset page to 1 in the meantime, p no longer equals page and
                        // nothing changes.
                        if (p > 1 && p == page) page--;//加载失败的页下次重新加载（其间已刷新则不动）
                        smart.finishLoadMore();
                        smart.finishRefresh();
                        ToastUtil.showShortToast(getActivity(), "请求出错");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (getActivity() == null) return;//页面已离开
                        TodayBean todayBean = new Gson().fromJson(response, TodayBean.class);
                        if (todayBean.getCode() == -10001) {
                            Intent intent = new Intent();
                            intent.putExtra("key", response);//传输的参数
                            intent.setAction("通知");
                            getActivity().sendBroadcast(intent);
                        } else {
                            // On page 1 with 10 items, items 0–2 go to three_day and 3–9 go to
                            // today. Later pages add everything to today.
                            List<TodayBean.ContentBean> content = todayBean.getContent();
                            for (int i = 0; i < content.size(); i++) {
                                if (p == 1) {
                                    if (i < 3) {
                                        three_day.add(content.get(i));
                                    } else {
                                        today.add(content.get(i));
                                    }
                                } else {
                                    today.add(content.get(i));
                                }
                            }
                            homeThreeCommondityAdapter.notifyDataSetChanged();
                            homeCommondityAdapter.notifyDataSetChanged();
                            smart.finishLoadMore();
                            smart.finishRefresh();
                        }
                    }
                });
    }

    //首页轮播图
    public void getBanner() {
        // Loads the banner entries and starts the carousel, with a 5000 ms delay between slides
        // and corners rounded to 10 dp.
        OkHttpUtils
                .post()
                .url(UrlUtil.Url + "api/center/Banner")
                .headers(ShareUtil.getToken(getActivity()))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("获取所有轮播图: ", "error:" + e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("获取所有轮播图: ", response);
                        if (getActivity() == null) return;//页面已离开
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.optInt("code") == -10001) {
                                Intent intent = new Intent();
                                intent.putExtra("key", jsonObject.toString());//传输的参数
                                intent.setAction("通知");
                                getActivity().sendBroadcast(intent);
                            } else {
                                // The URL list is built in a local list first and only assigned
                                // once every entry has been read, so a parse failure midway leaves
                                // the previous banner data unchanged.
                                JSONArray content = jsonObject.getJSONArray("content");
                                ArrayList<String> temps = new ArrayList<>();
                                for (int i = 0; i < content.length(); i++) {
                                    JSONObject object = content.getJSONObject(i);
                                    String image = object.optString("image");
                                    temps.add(image);
                                }
                                bannerList = temps;
                                bannerArray = content;
                                bnHomeBanner.setImageLoader(new GlideImageLoader());
                                bnHomeBanner.setImages(bannerList);
                                bnHomeBanner.setDelayTime(5000);
                                // The outline is a rounded rectangle, and setClipToOutline(true)
                                // below makes the images actually follow its corners.
                                bnHomeBanner.setOutlineProvider(new ViewOutlineProvider() {
                                    @Override
                                    public void getOutline(View view, Outline outline) {
                                        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), MyUtil.dip2px(getContext(), 10));
                                    }
                                });
                                // Type 0 opens RichTextActivity with the entry's HTML "content".
                                // Type 1 opens ImgActivity on a one-image list at index 0. Any
                                // other type does nothing, and exceptions are swallowed.
                                bnHomeBanner.setOnBannerListener(position -> {
                                    try {
                                        int type = bannerArray.getJSONObject(position).optInt("type");
                                        switch (type) {
                                            case 0:
                                                Log.d("OnBannerClick: ", "图文");
                                                Intent intentImgText = new Intent(getContext(), RichTextActivity.class);
                                                intentImgText.putExtra("type", 0);
                                                intentImgText.putExtra("html", bannerArray.getJSONObject(position).optString("content"));
                                                startActivity(intentImgText);
                                                break;
                                            case 1:
                                                Log.d("OnBannerClick: ", "纯图");
                                                ArrayList<String> strings = new ArrayList<>();
                                                strings.add(bannerArray.getJSONObject(position).optString("image"));
                                                Intent intentImg = new Intent(getContext(), ImgActivity.class);
                                                intentImg.putExtra("url", strings);
                                                intentImg.putExtra("index", 0);
                                                startActivity(intentImg);
                                                break;
                                        }
                                    } catch (Exception ignored) {

                                    }
                                });
                                bnHomeBanner.setClipToOutline(true);
                                bnHomeBanner.start();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Only a successful return from the city chooser (code 521) is handled. The chosen name is
     * saved under the same "city" preference the location listener reads, then shown on the label.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 521) {
            String cityName = data.getStringExtra("cityName");
            SharedPreferences city = getActivity().getSharedPreferences("city", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = city.edit();
            edit.putString("city", cityName);
            edit.commit();
            tvLocationText.setText(cityName);
            // Stops any pending location request so its result cannot replace the label straight
            // after the user picked a city.
            mLocationClient.stopLocation();
        }
    }

}
