/*
 * Loads the category tag list from the server, shows it as a horizontal tag bar and puts one
 * OrdinaryFragment per tag into the activity's sort_frame. onCreateView reads an optional page
 * from the arguments, binds the views, and then calls initView, getTagList and initOnClick. The
 * network response fills homeTags and tagFragment at matching indices and shows the first tag, so
 * a tag click at position n switches to tagFragment.get(n). A response with code -10001 is sent
 * out as a broadcast instead of being shown.
 */
package com.tormevo.jiushuixunjia.sort.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.tormevo.jiushuixunjia.R;
import com.tormevo.jiushuixunjia.home.activity.SearchActivity;
import com.tormevo.jiushuixunjia.sort.Adapter.HomeTagAdapter;
import com.tormevo.jiushuixunjia.sort.MyClass.HomeTag;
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

public class SortFragment extends Fragment{
    
    LinearLayout llSearch;
    LinearLayout title;
    RecyclerView rvTag;

    private View view;
    private ArrayList<HomeTag> homeTags = new ArrayList<>();
    private HomeTagAdapter homeTagAdapter;
    private long enterTime;
    private List<Fragment> tagFragment = new ArrayList<>();
    /**
     * Sent as the "page" parameter; a bundle without "key" makes getInt return 0, which replaces
     * this default.
     */
    private int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_sort, container, false);
        ButterKnife.bind(this, view);
        Bundle bundle = getArguments();
        if (bundle != null) {
            page = bundle.getInt("key");
        }
       
        initView();
        getTagList();
        initOnClick();

        return view;
    }

    private void initView() {
        homeTagAdapter = new HomeTagAdapter(homeTags);
        rvTag.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        rvTag.setAdapter(homeTagAdapter);
    }

    private void initOnClick() {
        llSearch.setOnClickListener(view -> startActivity(new Intent(getActivity(), SearchActivity.class)));
        homeTagAdapter.setOnItemClickListener(new HomeTagAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // Tags appear only after the response, when tagFragment has also been filled, so
                // the position has a fragment to match.
                switchFragment(tagFragment.get(position));
            }
        });
    }


    private void getTagList() {
        homeTags.clear();
        // The request is asynchronous; the token from ShareUtil goes into the headers and the page
        // into the form parameters.
        OkHttpUtils.post().url(UrlUtil.Url + "api/goods/SpecList")
                .headers(ShareUtil.getToken(getContext()))
                .addParams("page", page + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("酒水分类列表: ", "error:" + e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("酒水分类列表: ", response);
                        // The response can arrive after the fragment has left its activity;
                        // without this check getActivity() below would be null.
                        if (getActivity() == null) return;//页面已离开
                        //判断返回类型
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            
                            // For this code the whole response is broadcast under the action "通知"
                            // and the tag list stays empty.
                            if (jsonObject.optInt("code") == -10001) {
                                Intent intent = new Intent();
                                intent.putExtra("key", jsonObject.toString());
                                intent.setAction("通知");
                                getActivity().sendBroadcast(intent);
                                return;
                            }
                            // A missing "content" array, or a tag without "child" below, throws,
                            // and the catch stops filling at that point.
                            JSONArray jsonArray = jsonObject.getJSONArray("content");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                boolean isSeleter = false;
                                // Only the first tag is marked selected, matching the first
                                // fragment shown below.
                                if (i == 0) {
                                    isSeleter = true;
                                }
                                homeTags.add(new HomeTag(object.optString("type"),isSeleter, object.optString("id"), object.getJSONArray("child")));
                            }
                            homeTagAdapter.notifyDataSetChanged();
                            for (int i = 0; i < homeTags.size(); i++) {
                                tagFragment.add(new OrdinaryFragment(homeTags.get(i)));
                            }
                            if (tagFragment.size() > 0) {
                                switchFragment(tagFragment.get(0));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //切换显示的标签页面
    private void switchFragment(Fragment fragment) {

        // The transaction uses the activity's manager, so sort_frame is looked up in the
        // activity's views, not in this fragment's view.
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Both branches replace: the tag's fragment takes the frame and the others in the
        // container are removed, so two tags never overlap.
        if (!fragment.isAdded()) {
            // commitNowAllowingStateLoss runs the replace at once and does not throw if the
            // activity's state has already been saved.
            transaction.replace(R.id.sort_frame, fragment).commitNowAllowingStateLoss();
        } else {
            transaction
                    .replace(R.id.sort_frame, fragment)
                    .commitNowAllowingStateLoss();
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
   
}
