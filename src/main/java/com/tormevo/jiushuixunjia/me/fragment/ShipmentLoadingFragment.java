/*
 * Shows one user's goods of way 0 in a vertical RecyclerView, fetched page by page from
 * api/goods/UserGoodMsgList, and lets the user open or delete a listed item. onCreateView binds
 * the views through ButterKnife and wires the adapter's listeners in initView. It then resets page
 * to 1 and calls initData. The load-more listener increments page and calls initData again, so
 * page and meStoreAdapter are the state that every request and callback shares. Page 1 replaces
 * the list, later pages append to it, and a page with fewer than 10 kept rows ends load-more.
 */
package com.tormevo.jiushuixunjia.me.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.tormevo.jiushuixunjia.R;
import com.tormevo.jiushuixunjia.home.activity.CommodityDetailsActivity;
import com.tormevo.jiushuixunjia.home.bean.CommodityBean;
import com.tormevo.jiushuixunjia.me.adapter.MeStoreAdapter;
import com.tormevo.jiushuixunjia.util.ShareUtil;
import com.tormevo.jiushuixunjia.util.UrlUtil;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShipmentLoadingFragment extends Fragment {

    /**
     * Filled by ButterKnife.bind in onCreateView and set back to null by the binder's unbind;
     * initView needs it to be non-null.
     */
    RecyclerView rv;

    private static final String ARG_PARAM1 = "param1";


    /**
     * Read from the arguments in onCreate and sent as user_id in both the list request and the
     * delete request; it stays null if the fragment was made without arguments.
     */
    private String mParam1;

    /**
     * Page number for the next list request; onCreateView resets it to 1, and the load-more
     * listener increments it before calling initData.
     */
    private int page = 1;
    /**
     * Created once with the fragment, so it outlives a recreated view; initView attaches it again
     * to each new RecyclerView.
     */
    MeStoreAdapter meStoreAdapter = new MeStoreAdapter(new ArrayList<>());

    /**
     * Puts param1 in the arguments bundle so that onCreate can read it back, including when the
     * system recreates the fragment.
     */
    public static ShipmentLoadingFragment newInstance(String param1) {
        ShipmentLoadingFragment fragment = new ShipmentLoadingFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_shipment_loading, container, false);
        // Must run before initView, which uses rv; the binder assigns rv here from R.id.rv.
        ButterKnife.bind(this, inflate);

        initView();

        // Fetches page 1, also when the view is made again after more pages were loaded.
        page = 1;
        initData();

        return inflate;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView() {
        rv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rv.setAdapter(meStoreAdapter);
        BaseLoadMoreModule loadMoreModule = meStoreAdapter.getLoadMoreModule();
        // Runs when the adapter's load-more module asks for more rows; for example, after page 1
        // returned 10 rows, page becomes 2 and that reply is appended.
        loadMoreModule.setOnLoadMoreListener(() -> {
            page++;
            initData();
        });
        // Opens CommodityDetailsActivity for the tapped row and passes the row's goods id as the
        // goods_id extra.
        meStoreAdapter.setOnItemClickListener((adapter, view, position) -> {
            CommodityBean item = (CommodityBean) adapter.getData().get(position);
            Intent intent = new Intent(getActivity(), CommodityDetailsActivity.class);
            intent.putExtra("goods_id", item.getGoods_id());
            startActivity(intent);
        });
        // A child-view click in a row sends a delete request for that row's goods id for user
        // mParam1; the row is removed only after the server answers code 200.
        meStoreAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            CommodityBean item = (CommodityBean) adapter.getData().get(position);

            OkHttpUtils.post()
                    .url(UrlUtil.Url + "api/goods/GoodDel")
                    .headers(ShareUtil.getToken(getActivity()))
                    .addParams("user_id", mParam1)
                    .addParams("goods", item.getGoods_id())
                    .build()
                    .execute(new StringCallback() {
                        public void onError(Call call, Exception e, int id) {
                        }

                        public void onResponse(String response, int id) {
                            if (getActivity() == null) return;//页面已离开
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // Code -10001 forwards the whole response as a broadcast under the
                                // key extra, with the same action that initData uses, and skips
                                // the rest.
                                if (jsonObject.optInt("code") == -10001) {
                                    Intent intent = new Intent();
                                    intent.putExtra("key", jsonObject.toString());
                                    intent.setAction("通知");
                                    getActivity().sendBroadcast(intent);
                                    return;
                                }

                                // getInt throws when code is missing or not a number; the catch
                                // below only logs the JSONException and leaves the list unchanged.
                                if(jsonObject.getInt("code")==200){
                                    meStoreAdapter.removeAt(position);
                                    Toast.makeText(getContext(),"商品已删除",Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        });
    }

    private void initData() {
        Log.d("ship", "参数；" + mParam1);
        // Requests page number page of the way 0 list for mParam1; the adapter changes only once
        // this callback receives the reply.
        OkHttpUtils.post()
                .url(UrlUtil.Url + "api/goods/UserGoodMsgList")
                .headers(ShareUtil.getToken(getContext()))
                .addParams("way", "0")
                .addParams("user_id", mParam1)
                .addParams("page", "" + page)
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
                                intent.putExtra("key", jsonObject.toString());
                                intent.setAction("通知");
                                getActivity().sendBroadcast(intent);
                                return;
                            }
                            // Any other code, including a missing code that optInt reads as 0,
                            // leaves both the list and the load-more state unchanged.
                            if (jsonObject.optInt("code") == 200) {
                                List<CommodityBean> commodityBeans = new ArrayList<>();
                                JSONArray content = jsonObject.optJSONArray("content");
                                for (int i = 0; i < content.length(); i++) {
                                    JSONObject jsonObject1 = content.getJSONObject(i);
                                    // Stays empty when spec_pic is absent or empty, and otherwise takes the
                                    // first element of that array.
                                    String spec_pic = "";
                                    if (jsonObject1.optJSONArray("spec_pic") != null) {
                                        spec_pic = jsonObject1.optJSONArray("spec_pic").optString(0);
                                    }
                                    // Keeps only rows whose way is 0; for example, a page of 10
                                    // rows with 3 of way 1 yields 7 beans, which then ends
                                    // load-more below.
                                    if (jsonObject1.optInt("way") == 0) {
                                        // When userInfo is absent, mobile is passed as an empty
                                        // string; area is read twice and fills two constructor
                                        // positions.
                                        commodityBeans.add(new CommodityBean(
                                                jsonObject1.optString("id"), jsonObject1.optString("user_id"),
                                                jsonObject1.optString("spec"), jsonObject1.optString("special"),
                                                jsonObject1.optString("way"), jsonObject1.optString("type"),
                                                jsonObject1.optInt("stock"), jsonObject1.optString("actual_price"),
                                                jsonObject1.optString("title"), jsonObject1.optString("name"),
                                                jsonObject1.optString("abbreviation"), spec_pic,
                                                jsonObject1.optString("area"), jsonObject1.optJSONObject("userInfo") == null ? "" : jsonObject1.optJSONObject("userInfo").optString("mobile"),
                                                jsonObject1.optString("create_time"), jsonObject1.optString("update_time"),
                                                jsonObject1.optString("create_time_text"), jsonObject1.optString("update_time_text"),
                                                jsonObject1.optString("max_price"), jsonObject1.optString("area")
                                        ));
                                    }

                                }
                                // Fewer than 10 kept rows marks the end, so the listener stops
                                // firing; 10 or more completes this load and allows the next page.
                                // Page 1 replaces the whole list, which also drops rows shown by
                                // an earlier view.
                                if (page == 1) {
                                    if (commodityBeans.size() < 10) {
                                        meStoreAdapter.getLoadMoreModule().loadMoreEnd();
                                    } else {
                                        meStoreAdapter.getLoadMoreModule().loadMoreComplete();
                                    }
                                    meStoreAdapter.setList(commodityBeans);
                                } else {
                                    if (commodityBeans.size() < 10) {
                                        meStoreAdapter.getLoadMoreModule().loadMoreEnd();
                                    } else {
                                        meStoreAdapter.getLoadMoreModule().loadMoreComplete();
                                    }
                                    // Later pages are appended after the rows already shown.
                                    meStoreAdapter.addData(commodityBeans);
                                }
                            }

                        } catch (JSONException e) {
                            // A malformed body or element is only logged; rows parsed before the
                            // error are dropped, because the adapter is updated only after the
                            // loop.
                            e.printStackTrace();
                        }
                    }
                });
    }


}
