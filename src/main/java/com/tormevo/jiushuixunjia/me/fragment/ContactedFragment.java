/*
 * Shows contact orders of type "1" for one user in a RecyclerView and lets the user delete an
 * order or open its goods. The user id travels from newInstance through the arguments to onCreate.
 * onCreateView then binds rv, builds MeStoreTwoAdapter over meStoreBeanList, posts the list
 * request and registers the delete and goods callbacks. Each reply handler drops the reply once
 * the fragment has no activity, and sends code -10001 out as a "通知" broadcast carrying the reply
 * text.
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
import com.tormevo.jiushuixunjia.me.adapter.MeStoreTwoAdapter;
import com.tormevo.jiushuixunjia.me.bean.MeStoreBean;
import com.tormevo.jiushuixunjia.util.ShareUtil;
import com.tormevo.jiushuixunjia.util.UrlUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactedFragment extends Fragment {
    /**
     * Left package-visible for the ButterKnife binder, which assigns it during bind.
     */
    RecyclerView rv;

    private View view;

    private String user_id;

    private static final String ARG_PARAM1 = "user_id";
    private static final String ARG_PARAM2 = "param2";

    private String mParam2;

    /**
     * The same list object for the fragment's lifetime; the adapter reads it, and initData clears
     * and refills it.
     */
    private List<MeStoreBean> meStoreBeanList = new ArrayList<>();

    private MeStoreTwoAdapter meStoreAdapter;


    /**
     * param1 becomes user_id, which both the list request and the goods lookup send.
     */
    public static ContactedFragment newInstance(String param1, String param2) {
        ContactedFragment fragment = new ContactedFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            user_id = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_contacted, container, false);
        // Order matters: rv must be bound before initView. meStoreAdapter must exist before
        // initOnClick registers callbacks and before initData's reply calls notify.
        ButterKnife.bind(this, view);
        initView();
        initData();
        initOnClick();
        return view;
    }

    private void initView() {
        // Passes 3 where BeContactedFragment passes 2.
        meStoreAdapter = new MeStoreTwoAdapter(meStoreBeanList, 3);
        rv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rv.setAdapter(meStoreAdapter);
    }

    /**
     * Requests type "1" orders. The reply replaces the rows, so a repeated call shows them once.
     */
    private void initData() {

        // Token headers come from ShareUtil for the current context; the call is asynchronous, so
        // new rows appear only when the reply arrives.
        OkHttpUtils.post()
                .url(UrlUtil.Url + "api/goods/GoodsOrderList")
                .headers(ShareUtil.getToken(getContext()))
                .addParams("user_id", user_id)
                .addParams("type", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure is only logged, and the rows stay as they were.
                        Log.d("TAG", "onError: " + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The reply is dropped after the fragment detaches, because the code below
                        // needs getActivity and getContext.
                        if (getActivity() == null) return;//页面已离开
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Same test as comparing optInt with -10001: a missing code gives 0,
                            // whose text "0" never matches.
                            if (String.valueOf(jsonObject.optInt("code")).equals("-10001")) {
                                Intent intent = new Intent();
                                intent.putExtra("key", jsonObject.toString());
                                intent.setAction("通知");
                                getActivity().sendBroadcast(intent);
                                return;
                            }
                            // getInt throws for a missing or non-numeric code, which lands in the
                            // catch and its toast.
                            int code = jsonObject.getInt("code");
                            // Codes other than 200 fall through with no message and no change to
                            // the rows.
                            if (code == 200) {
                                JSONArray content = jsonObject.optJSONArray("content");
                                // Cleared only on 200, so a failed reply keeps the old rows.
                                meStoreBeanList.clear();
                                // Avatar, nickname and mobile are read from the userInfo object
                                // nested in goodsInfo, not from a top-level userInfo as in
                                // BeContactedFragment. Any missing key throws JSONException.
                                for (int i = 0; i < content.length(); i++) {
                                    //content里面的每个数据
                                    JSONObject responseJSONObject = content.getJSONObject(i);
                                    //需要展示的
                                    MeStoreBean meStoreBean = new MeStoreBean(responseJSONObject.getString("id")
                                            , responseJSONObject.getString("goods")
                                            , responseJSONObject.getString("create_time_text")
                                            , null
                                            , responseJSONObject.getJSONObject("goodsInfo").getString("name")
                                            , responseJSONObject.getJSONObject("goodsInfo").getString("actual_price")
                                            , responseJSONObject.getJSONObject("goodsInfo").getString("type")
                                            , responseJSONObject.getJSONObject("goodsInfo").getJSONObject("userInfo").getString("avatar")
                                            , responseJSONObject.getJSONObject("goodsInfo").getJSONObject("userInfo").getString("nickname")
                                            , responseJSONObject.getJSONObject("goodsInfo").getString("update_time_text")
                                            , responseJSONObject.getJSONObject("goodsInfo").getJSONObject("userInfo").getString("mobile"));
                                    meStoreBeanList.add(meStoreBean);
                                }
                                meStoreAdapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Shows the JSONException message itself as a short toast.
                            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void initOnClick() {
        // The adapter hands over the order as an int, which is posted as its decimal text: order 7
        // is sent as "7".
        meStoreAdapter.setOnDelete(new MeStoreTwoAdapter.OnDelete() {
            @Override
            public void onClick(int order) {
                OkHttpUtils.post()
                        .url(UrlUtil.Url + "api/goods/GoodsOrderDel")
                        .headers(ShareUtil.getToken(getContext()))
                        .addParams("order", "" + order)
                        .build()
                        .execute(new StringCallback() {
                            // Failures are ignored, with no log.
                            @Override
                            public void onError(Call call, Exception e, int id) {

                            }

                            @Override
                            public void onResponse(String response, int id) {
                                if (getActivity() == null) return;//页面已离开
                                try {

                                    JSONObject jsonObject = new JSONObject(response);

                                    // Compares the int directly; the effect matches the text
                                    // comparison in initData.
                                    if (jsonObject.optInt("code") == -10001) {
                                        Intent intent = new Intent();
                                        intent.putExtra("key", jsonObject.toString());
                                        intent.setAction("通知");
                                        getActivity().sendBroadcast(intent);
                                        return;
                                    }

                                    int code = jsonObject.getInt("code");
                                    // A successful delete only shows "取消联系"; the rows are neither
                                    // removed nor reloaded here.
                                    if (code == 200) {
                                        Toast.makeText(getContext(), "取消联系", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        });

        // Before opening the goods page, asks the server about this goods id for the current
        // user_id.
        meStoreAdapter.setOnListener(new MeStoreTwoAdapter.OnListener() {
            @Override
            public void onClick(String goods_id) {
                OkHttpUtils.post()
                        .url(UrlUtil.Url + "api/goods/GoodMsgListMsg")
                        .headers(ShareUtil.getToken(getActivity()))
                        .addParams("user_id", user_id)
                        .addParams("goods_id", goods_id)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                // Failures are logged and no page opens.
                                Log.e("TAG", "onError: " + e.getMessage());
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                if (getActivity() == null) return;//页面已离开
                                try {
                                    JSONObject jsonObject = new JSONObject(response);

                                    // getString also returns a numeric code as its text, so both
                                    // 400 and "400" match; a missing code throws and is only
                                    // printed.
                                    if (jsonObject.getString("code").equals("400")) {
                                        // runOnUiThread runs the toast at once when already on the
                                        // UI thread and posts it there otherwise.
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(getActivity(), "该商品已下架或删除", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    } else {
                                        // Every other code, not only 200, opens
                                        // CommodityDetailsActivity with the goods id under the
                                        // goods_id extra.
                                        Intent intent = new Intent(getContext(), CommodityDetailsActivity.class);
                                        intent.putExtra("goods_id", goods_id);
                                        startActivity(intent);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        });
            }
        });

    }


}
