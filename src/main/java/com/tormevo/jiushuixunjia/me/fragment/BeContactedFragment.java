/*
 * Shows a store's contact orders of type "2" for one user in a RecyclerView. newInstance stores
 * the user id in the arguments and onCreate reads it back. onCreateView then binds rv, builds
 * MeStoreTwoAdapter over meStoreBeanList, posts the list request and wires the adapter's dial and
 * delete callbacks. Each reply handler first checks that the fragment still has an activity, sends
 * code -10001 out as a broadcast, and otherwise acts on code 200.
 */
package com.tormevo.jiushuixunjia.me.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.tormevo.jiushuixunjia.R;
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

/**
 * 我的店铺里面商品管理的   被联系
 */
public class BeContactedFragment extends Fragment {
    /**
     * Package-visible, so the ButterKnife binder in this package can assign it during
     * ButterKnife.bind.
     */
    RecyclerView rv;
    private View view;
    private String user_id;
    private static final String ARG_PARAM1 = "user_id";
    private static final String ARG_PARAM2 = "param2";
    private String mParam2;
    /**
     * Backing list shared with meStoreAdapter; initData refills it in place, so the adapter never
     * needs a new list.
     */
    private List<MeStoreBean> meStoreBeanList = new ArrayList<>();
    private MeStoreTwoAdapter meStoreAdapter;


    /**
     * Only param1 is read back later, as user_id: newInstance("15", x) makes initData post
     * user_id=15.
     */
    public static BeContactedFragment newInstance(String param1, String param2) {
        BeContactedFragment fragment = new BeContactedFragment();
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
        view = inflater.inflate(R.layout.fragment_be_contacted, container, false);
        // Binding must run before initView, which uses rv. initView must run before initClick and
        // before initData's reply arrives, since both use meStoreAdapter.
        ButterKnife.bind(this, view);
        initView();
        initData();
        initClick();
        return view;
    }

    private void initView() {
        // The second argument is 2 here, while ContactedFragment passes 3.
        meStoreAdapter = new MeStoreTwoAdapter(meStoreBeanList, 2);
        rv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rv.setAdapter(meStoreAdapter);
    }

    /**
     * Requests type "2" orders for user_id. The reply replaces the rows of meStoreBeanList, so a
     * repeated call does not show them twice.
     */
    private void initData() {

        // Token headers come from ShareUtil. A network failure reaches the empty onError, so the
        // rows stay as they were.
        OkHttpUtils.post()
                .url(UrlUtil.Url + "api/goods/GoodsOrderList")
                .headers(ShareUtil.getToken(getContext()))
                .addParams("user_id", user_id)
                .addParams("type", "2")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Once the fragment has left its activity the reply is dropped, because
                        // every path below uses getActivity or getContext.
                        if (getActivity() == null) return;//页面已离开
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            // optInt gives 0 when code is missing, so only an explicit -10001 gets
                            // here. The whole reply goes out as the key extra of a broadcast with
                            // action "通知", and the list is not touched.
                            if (jsonObject.optInt("code")==-10001){
                                Intent intent = new Intent();
                                intent.putExtra("key", jsonObject.toString());
                                intent.setAction("通知");
                                getActivity().sendBroadcast(intent);
                                return;
                            }

                            // getInt throws JSONException for a missing or non-numeric code; the
                            // catch below only prints it.
                            int code = jsonObject.getInt("code");
                            if (code == 200) {
                                JSONArray content = jsonObject.optJSONArray("content");
                                // Rows are cleared only after a 200 reply, so any other reply
                                // keeps the old rows on screen.
                                meStoreBeanList.clear();
                                // Each element must hold goodsInfo and userInfo objects. Name,
                                // actual_price, type and update_time_text come from goodsInfo,
                                // while avatar, nickname and mobile come from the top-level
                                // userInfo; ContactedFragment instead reads userInfo nested inside
                                // goodsInfo.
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
                                            , responseJSONObject.getJSONObject("userInfo").getString("avatar")
                                            , responseJSONObject.getJSONObject("userInfo").getString("nickname")
                                            , responseJSONObject.getJSONObject("goodsInfo").getString("update_time_text")
                                            , responseJSONObject.getJSONObject("userInfo").getString("mobile"));
                                    meStoreBeanList.add(meStoreBean);
                                }
                                // One full refresh after every row has been added.
                                meStoreAdapter.notifyDataSetChanged();
                            } else {
                                // Any code other than 200 or -10001 shows a "查询失败" toast and keeps
                                // the current rows.
                                Toast.makeText(getContext(), "查询失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void initClick() {

        // ACTION_DIAL opens the dialer with the number filled in; the user still has to place the
        // call.
        meStoreAdapter.setOnToPhone(phone -> {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + phone);
            intent.setData(data);
            startActivity(intent);
        });

        meStoreAdapter.setOnDelete(new MeStoreTwoAdapter.OnDelete() {
            @Override
            public void onClick(int order) {
                // Sends the order number as text, so order 7 becomes "7".
                OkHttpUtils.post()
                        .url(UrlUtil.Url + "api/goods/GoodsOrderDel")
                        .headers(ShareUtil.getToken(getContext()))
                        .addParams("order", "" + order)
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

                                    if (jsonObject.optInt("code")==-10001){
                                        Intent intent = new Intent();
                                        intent.putExtra("key", jsonObject.toString());
                                        intent.setAction("通知");
                                        getActivity().sendBroadcast(intent);
                                        return;
                                    }

                                    int code = jsonObject.getInt("code");
                                    // Success only shows a toast; meStoreBeanList is neither
                                    // changed nor reloaded here, and other codes pass without a
                                    // message.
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
    }

}
