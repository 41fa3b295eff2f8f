/*
 * Builds the user's account screen: a header with avatar, display name, expiry text and score,
 * four status rows that open MyStoreActivity, and a four-column grid of feature entries.
 * onCreateView binds the views, reads the user id from stored login data, fills the grid with
 * eight entries, prepares the contact-service popup and wires the click handlers. onResume and
 * onHiddenChanged then refetch data. Every request posts user_id with stored token headers and
 * treats replies the same way: code 200 updates views, code -10001 is rebroadcast with action
 * "通知", and a reply that arrives after the fragment has left its activity is dropped. For
 * administrators the grid grows to nine entries, and the click switch reads positions against that
 * layout.
 */
package com.tormevo.jiushuixunjia.me.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.tormevo.jiushuixunjia.R;
import com.tormevo.jiushuixunjia.me.activity.AvoidAuditActivity;
import com.tormevo.jiushuixunjia.me.activity.IdeaFeedbackActivity;
import com.tormevo.jiushuixunjia.me.activity.MyAttentionActivity;
import com.tormevo.jiushuixunjia.me.activity.MyAuthenticateActivity;
import com.tormevo.jiushuixunjia.me.activity.MyInfoActivity;
import com.tormevo.jiushuixunjia.me.activity.MyIntegralActivity;
import com.tormevo.jiushuixunjia.me.activity.MySetActivity;
import com.tormevo.jiushuixunjia.me.activity.MyShareActivity;
import com.tormevo.jiushuixunjia.me.activity.MyStoreActivity;
import com.tormevo.jiushuixunjia.me.activity.NewMeToShipmentActivity;
import com.tormevo.jiushuixunjia.me.activity.NewMeToShopActivity;
import com.tormevo.jiushuixunjia.me.activity.SoldOutCommodityActivity;
import com.tormevo.jiushuixunjia.me.adapter.MeAdapter;
import com.tormevo.jiushuixunjia.me.bean.MeBean;
import com.tormevo.jiushuixunjia.sqlite.dao.MyAttentionDao;
import com.tormevo.jiushuixunjia.util.ShareUtil;
import com.tormevo.jiushuixunjia.util.UrlUtil;
import com.bumptech.glide.Glide;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeFragment extends Fragment {
    /**
     * Fields without private access are filled by MeFragment$$ViewBinder during ButterKnife.bind
     * in onCreateView, and are null before that.
     */
    RelativeLayout rel_me;
    ImageView iv_setting;
    ImageView iv_head_img;
    /**
     * Shown in place of iv_head_img once a non-empty avatar URL arrives.
     */
    ImageView iv_head_img2;
    TextView tv_name;
    TextView tv_time;
    TextView tv_integral;
    LinearLayout lin_integral;
    TextView tv_chongzhi;
    //待批量出货
    LinearLayout ll_shipment;
    //待批量求购
    LinearLayout ll_request_puy;
    //待确认联系
    LinearLayout ll_be_contacted;
    //已联系
    LinearLayout ll_ok_contacted;
    TextView tvVersionName;
    RecyclerView recyclerView;
    private View view;
    /**
     * The contact popup's layout is kept so that the phone number and the two buttons inside it
     * can be reached after initTel.
     */
    private View inflateContactService;
    private PopupWindow popupContactService;
    /**
     * Points at the number view inside inflateContactService; the dial button reads its text when
     * tapped.
     */
    private TextView tv_tel;
    /**
     * Source of the grid's eight fixed entries; their order fixes the positions handled in
     * initOnClick.
     */
    private List<MeBean> meBeanList = new ArrayList<>();
    /**
     * Starts empty and receives meBeanList in onCreateView. getUserInfo may insert a ninth entry,
     * and the size checks read the adapter's getData(), not meBeanList.
     */
    private MeAdapter meAdapter = new MeAdapter(new ArrayList<>());
    /**
     * Last score from upDateScore, passed to MyIntegralActivity; it stays "0" until a 200 reply
     * arrives.
     */
    private String score = "0";
    /**
     * Stays empty when the stored user data can't be read, and then every request and every
     * started activity gets an empty user_id.
     */
    private String user_id = "";
    private int infos=1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_me, container, false);
        ButterKnife.bind(this, view);
        // Any failure while reading content.id, such as no stored user, a missing key or a
        // non-numeric value, is swallowed and leaves user_id empty.
        try {
            user_id = ShareUtil.getUser(getContext())
                    .getJSONObject("content").getInt("id") + "";
        } catch (Exception e) {
        }

        // Order matters: indexes 0 to 7 match the switch cases in initOnClick, and "我的鉴定" sits at
        // 7 until the administrator entry is inserted before it.
        meBeanList.add(new MeBean(R.mipmap.icon_me_img5, "批量出货"));
        meBeanList.add(new MeBean(R.mipmap.icon_me_img6, "批量求购"));
        meBeanList.add(new MeBean(R.mipmap.icon_me_img7, "我的关注"));
        meBeanList.add(new MeBean(R.mipmap.icon_me_img8, "下架商品"));
        meBeanList.add(new MeBean(R.mipmap.icon_me_img9, "联系客服"));
        meBeanList.add(new MeBean(R.mipmap.icon_me_img10, "我的分享"));
        meBeanList.add(new MeBean(R.mipmap.icon_me_img11, "意见反馈"));
        meBeanList.add(new MeBean(R.mipmap.icon_main_authenticate_yes, "我的鉴定"));
        meAdapter.setList(meBeanList);
        // Four columns: eight entries fill two rows, and a ninth starts a third row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        recyclerView.setAdapter(meAdapter);
        // initTel must run after binding because it writes tvVersionName, and before any tap on
        // grid position 4, which shows the popup it builds. Because onResume follows, a new view
        // sends its user-info requests twice.
        initTel();
        getUserInfo();
        initOnClick();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        getUserInfo();
        initAttentionData();

        // Posts to the same endpoint as getUserInfo's first request but reads only score from the
        // reply.
        upDateScore();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // getUserInfo clears the upload flag on a 200 reply. So a flag set elsewhere triggers one
        // refresh the next time this fragment is unhidden, and further unhiding does nothing until
        // the flag is set again.
        super.onHiddenChanged(hidden);
        //从其他界面返回到我的，自动刷新
        if (!hidden&& ShareUtil.getUpLoadInfo(getContext())){
            getUserInfo();
        }

    }

    /**
     * Builds the contact popup once and fetches the service phone number into its tv_tel.
     */
    private void initTel() {
        inflateContactService = LayoutInflater.from(getContext()).inflate(R.layout.activity_contact_service, null, false);
        tv_tel = inflateContactService.findViewById(R.id.tv_tel);
        // The popup's size is MATCH_PARENT in both directions, so it covers the screen.
        popupContactService = new PopupWindow(inflateContactService, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        //设置PopupWindow背景
        popupContactService.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupContactService.setFocusable(true);
        popupContactService.setOutsideTouchable(true);
        // The version label is fixed text set here.
        tvVersionName.setText("V" + "2.91");
        // Asks the settings endpoint for the single field named by the field parameter, here
        // customer_mobile.
        OkHttpUtils
                .post()
                .url(UrlUtil.Url + "api/login/Set")
                .headers(ShareUtil.getToken(getContext()))
                .addParams("field", "customer_mobile")
                .build()
                .execute(new StringCallback() {
                    // Failures are ignored, so tv_tel keeps its current text and the dial button
                    // uses that.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // A callback can land after the fragment has detached; without this check
                        // getActivity() below would return null.
                        if (getActivity() == null) return;//页面已离开
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // -10001 is not handled here: the whole reply goes into extra key of a
                            // broadcast with action "通知" for any registered receiver to act on.
                            if (jsonObject.optInt("code") == -10001) {
                                //发送通知
                                Intent intent = new Intent();
                                intent.putExtra("key", jsonObject.toString());
                                intent.setAction("通知");
                                getActivity().sendBroadcast(intent);
                            } else if (jsonObject.optInt("code") == 200) {
                                String customer_mobile = jsonObject.optJSONObject("content").optString("customer_mobile");
                                // tv_tel is looked up with the popup; a 200 reply fills it. The dial
                                // button reads it.
                                tv_tel = inflateContactService.findViewById(R.id.tv_tel);
                                tv_tel.setText(customer_mobile);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 个人资料
     */
    private void getUserInfo() {

        // Two independent requests go out together. UserInfo fills the avatar, the expiry text and
        // the administrator entry, and UserAuth fills the display name. Each reply touches its own
        // views, so their order of arrival does not matter.
        OkHttpUtils
                .post()
                .url(UrlUtil.Url + "api/center/UserInfo")
                .headers(ShareUtil.getToken(getContext()))
                .addParams("user_id", user_id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Same detach guard and -10001 forwarding as in initTel.
                        if (getActivity() == null) return;//页面已离开
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.optInt("code") == -10001) {
                                //发送通知
                                Intent intent = new Intent();
                                intent.putExtra("key", jsonObject.toString());
                                intent.setAction("通知");
                                getActivity().sendBroadcast(intent);
                            } else if (jsonObject.optInt("code") == 200) {
                                JSONObject content = jsonObject.optJSONObject("content");
                                // Clearing the upload flag marks the profile as refreshed, so
                                // onHiddenChanged won't fetch it again until the flag is set.
                                ShareUtil.setUpLoadInfo(getActivity(),false);
                                String avatar=content.optString("avatar");

                                // An empty avatar keeps iv_head_img in use and loads a fixed
                                // default image into it. A non-empty avatar hides iv_head_img and
                                // loads into iv_head_img2. Both loads fall back to R.drawable.logo
                                // on error.
                                if (TextUtils.isEmpty(avatar)){
                                    Glide.with(getContext())
                                            .load("http://cdn.example/0fff78383386e97da04dadd6ec01bce5.png?v=396486")
                                            .error(R.drawable.logo)
                                            .into(iv_head_img);
                                }else{
                                    iv_head_img.setVisibility(View.GONE);
                                    iv_head_img2.setVisibility(View.VISIBLE);
                                    Glide.with(getContext())
                                            .load(avatar)
                                            .error(R.drawable.logo)
                                            .into(iv_head_img2);
                                }
                                // optString gives an empty string when auth_time_text is absent,
                                // and then only the prefix shows.
                                tv_time.setText("有效期至：" + content.optString("auth_time_text"));
                                // Any non-zero administrators value adds the extra entry. The size
                                // check limits it to one insertion even though this reply comes
                                // back on every resume: the first reply takes the grid from 8 to 9
                                // entries, and later replies see 9 and skip.
                                if (content.optInt("administrators") != 0) {
                                    if (meAdapter.getData().size() == 8) {
                                        // Inserting at index 7 pushes "我的鉴定" to 8, which is why
                                        // case 7 in initOnClick tests the size and case 8 exists.
                                        meAdapter.addData(7, new MeBean(R.mipmap.icon_me_img12, "免审核"));
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
        // Sent without waiting for the first request, using the same token headers and user_id.
        OkHttpUtils
                .post()
                .url(UrlUtil.Url + "api/center/UserAuth")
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
                                //发送通知
                                Intent intent = new Intent();
                                intent.putExtra("key", jsonObject.toString());
                                intent.setAction("通知");
                                getActivity().sendBroadcast(intent);
                            } else if (jsonObject.optInt("code") == 200) {
                                JSONObject content = jsonObject.optJSONObject("content");
                                tv_name.setText(content.optString("abbreviation"));
                            } else {
                                tv_name.setText("酒水行情网");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void upDateScore() {
        // Only the score is taken from this reply. If it is absent, optString yields an empty
        // string, which then shows in tv_integral and is passed on to MyIntegralActivity.
        OkHttpUtils
                .post()
                .url(UrlUtil.Url + "api/center/UserInfo")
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
                                //发送通知
                                Intent intent = new Intent();
                                intent.putExtra("key", jsonObject.toString());
                                intent.setAction("通知");
                                getActivity().sendBroadcast(intent);
                            } else if (jsonObject.optInt("code") == 200) {
                                JSONObject content = jsonObject.optJSONObject("content");
                                score = content.optString("score");
                                tv_integral.setText(score);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //存本地关注数据
    private void initAttentionData() {
        // The local follow table is emptied before the request is sent, so after a failed or
        // non-200 reply it stays empty until the next resume.
        MyAttentionDao myAttention = MyAttentionDao.getInstance(getActivity());
        myAttention.myAttentionDeleteAll();
        OkHttpUtils
                .post()
                .url(UrlUtil.Url + "api/center/UserFollow")
                .headers(ShareUtil.getToken(getActivity()))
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
                                //发送通知
                                Intent intent = new Intent();
                                intent.putExtra("key", jsonObject.toString());
                                intent.setAction("通知");
                                getActivity().sendBroadcast(intent);
                            } else if (jsonObject.optInt("code") == 200) {

                                JSONArray jsonArray = jsonObject.optJSONArray("content");

                                // Each followed item becomes one row. Title, pic, price, id,
                                // user_id and years come from its spec_info object, and spec and
                                // create_time_text from the item itself. spec is passed twice, as
                                // the fourth and the seventh argument.
                                if (jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        // getJSONObject throws on a non-object element, which ends
                                        // the loop but keeps the rows already inserted.
                                        JSONObject object = jsonArray.getJSONObject(i);
                                        myAttention.myAttentionInsert(
                                                object.optJSONObject("spec_info").optString("title"),
                                                object.optJSONObject("spec_info").optString("pic"),
                                                object.optJSONObject("spec_info").optString("price"),
                                                object.optString("spec"),
                                                object.optJSONObject("spec_info").optString("id"),
                                                object.optJSONObject("spec_info").optString("user_id"),
                                                object.optString("spec"),
                                                object.optString("create_time_text"),
                                                object.optJSONObject("spec_info").optString("years"));
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void initOnClick() {
        // Positions follow meBeanList order, and only the meaning of positions 7 and 8 depends on
        // whether the administrator entry was inserted.
        meAdapter.setOnItemClickListener(((adapter, view, position) -> {
            switch (position) {
                case 0://批量出货
                    // The shipment and purchase screens also get a "me" extra; the other entries
                    // pass only user_id, or nothing.
                    startActivity(new Intent(getContext(), NewMeToShipmentActivity.class)
                            .putExtra("user_id", user_id).putExtra("me", "me"));
                    break;
                case 1://批量求购
                    startActivity(new Intent(getContext(), NewMeToShopActivity.class)
                            .putExtra("user_id", user_id).putExtra("me", "me"));
                    break;
                case 2://我的关注
                    startActivity(new Intent(getContext(), MyAttentionActivity.class)
                            .putExtra("user_id", user_id));
                    break;
                case 3://下架商品
                    startActivity(new Intent(getContext(), SoldOutCommodityActivity.class)
                            .putExtra("user_id", user_id));
                    break;
                case 4://联系客服
                    // The button listeners are set again each time the popup opens, replacing the
                    // previous ones, so repeated taps don't stack handlers.
                    popupContactService.showAsDropDown(rel_me, Gravity.CENTER, 0, 0);
                    inflateContactService.findViewById(R.id.tv_cancel).setOnClickListener(v -> popupContactService.dismiss());
                    inflateContactService.findViewById(R.id.tv_affirm).setOnClickListener(v -> {
                        // Reads tv_tel at tap time, so the number is whatever initTel's reply
                        // wrote, or the view's earlier text if no 200 reply came back.
                        String str = tv_tel.getText().toString();
                        // ACTION_DIAL only opens the dialer with the number filled in; the user
                        // still places the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + str);
                        intent.setData(data);
                        startActivity(intent);
                        popupContactService.dismiss();
                    });
                    break;
                case 5://我的分享
                    startActivity(new Intent(getContext(), MyShareActivity.class).putExtra("user_id", user_id));
                    break;
                case 6://意见反馈
                    startActivity(new Intent(getContext(), IdeaFeedbackActivity.class).putExtra("user_id", user_id));
                    break;
                case 7://免审核/我的鉴定
                    // With 8 entries, position 7 is "我的鉴定". With 9 entries it is the inserted
                    // "免审核", and "我的鉴定" moves to 8.
                    if (adapter.getData().size()==8) {
                        startActivity(new Intent(getActivity(), MyAuthenticateActivity.class));
                    }else{
                        //免审核
                        startActivity(new Intent(getContext(), AvoidAuditActivity.class).putExtra("user_id", user_id));
                    }
                    break;
                case 8://我的鉴定
                    startActivity(new Intent(getActivity(), MyAuthenticateActivity.class));
                    break;
            }
        }));
        //设置
        iv_setting.setOnClickListener(v -> startActivity(new Intent(getContext(), MySetActivity.class)));
        //充值 点击 /lin_integral
        tv_chongzhi.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), MyIntegralActivity.class);
            intent.putExtra("score", score);
            intent.putExtra("user_id", user_id);
            startActivity(intent);
        });
        lin_integral.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), MyIntegralActivity.class);
            intent.putExtra("score", score);
            intent.putExtra("user_id", user_id);
            startActivity(intent);
        });
        //个人资料
        iv_head_img.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), MyInfoActivity.class);
            intent.putExtra("user_id", user_id);
            intent.putExtra("type", "");
            startActivity(intent);
        });
        iv_head_img2.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), MyInfoActivity.class);
            intent.putExtra("user_id", user_id);
            intent.putExtra("type", "");
            startActivity(intent);
        });
        // The four status rows all open MyStoreActivity and differ only in the index extra, 0 to 3
        // in the order of the fields.
        ll_shipment.setOnClickListener(v -> {//待批量出货
            Intent intent = new Intent(getContext(), MyStoreActivity.class);
            intent.putExtra("index", 0);
            intent.putExtra("user_id", user_id);
            startActivity(intent);
        });
        ll_request_puy.setOnClickListener(v -> {//待批量求购
            Intent intent = new Intent(getContext(), MyStoreActivity.class);
            intent.putExtra("index", 1);
            intent.putExtra("user_id", user_id);
            startActivity(intent);
        });
        ll_be_contacted.setOnClickListener(v -> {//待确认联系
            Intent intent = new Intent(getContext(), MyStoreActivity.class);
            intent.putExtra("index", 2);
            intent.putExtra("user_id", user_id);
            startActivity(intent);
        });
        ll_ok_contacted.setOnClickListener(v -> {//已联系
            Intent intent = new Intent(getContext(), MyStoreActivity.class);
            intent.putExtra("index", 3);
            intent.putExtra("user_id", user_id);
            startActivity(intent);
        });
    }
}
