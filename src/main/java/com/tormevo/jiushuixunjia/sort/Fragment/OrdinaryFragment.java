/*
 * Shows one category tag as two linked lists: brands on the left, and the series of the selected
 * brand on the right, with a picture above. The HomeTag given to the constructor carries a JSON
 * array that initSort turns into a tree of brand, series, spec and data objects held in
 * sortLeftList. seleter copies one brand's series into sortRightsList, which the right adapter
 * shares, and loads that brand's picture. A left click re-selects, and a picture click opens
 * RichTextActivity with the selected brand's content. onCreateView and onHiddenChanged both run
 * initView, initSort and initOnClick in that order, because initSort and initOnClick use the
 * adapters that initView creates.
 */
package com.tormevo.jiushuixunjia.sort.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.ButterKnife;

import com.tormevo.jiushuixunjia.R;
import com.tormevo.jiushuixunjia.main.activity.RichTextActivity;
import com.tormevo.jiushuixunjia.sort.Adapter.SortLeftAdapter;
import com.tormevo.jiushuixunjia.sort.Adapter.SortRightAdapter;
import com.tormevo.jiushuixunjia.sort.MyClass.HomeTag;
import com.tormevo.jiushuixunjia.sort.MyClass.SortLeft;
import com.tormevo.jiushuixunjia.util.GlideRoundTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrdinaryFragment extends Fragment {

    /**
     * Filled by OrdinaryFragment$$ViewBinder through ButterKnife.bind; null until onCreateView
     * runs.
     */
    RecyclerView rvLeft;
    ImageView ivAdvertImg;
    RecyclerView rvRight;
    SmartRefreshLayout smart;

    private View view;
    /**
     * Changed only by the refresh listener below and starts at 0.
     */
    private int page;
    private SortLeftAdapter sortLeftAdapter;
    //左边一级类别的标签列表
    private ArrayList<SortLeft> sortLeftList = new ArrayList<>();
    //右边二级类别列表
    private ArrayList<SortLeft.SortRight> sortRightsList = new ArrayList<>();
    private SortRightAdapter sortRightAdapter;
    //传进来的标签内容
    private HomeTag homeTag;
    /**
     * Title passed to RichTextActivity; the fixed starting value is replaced by the first brand's
     * name as soon as seleter(0) runs on parsed data.
     */
    private String tagIndexBrand = "贵州茅台";
    /**
     * Index into sortLeftList used by the picture click; it stays valid only while sortLeftList is
     * not rebuilt shorter.
     */
    private int selectedPosition;

    public OrdinaryFragment() {}
    /**
     * A fragment that Android recreates goes through the no-argument constructor, so homeTag is
     * null there and initSort leaves both lists empty.
     */
    public OrdinaryFragment(HomeTag homeTag) {
        this.homeTag = homeTag;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_ordinary, container, false);
        ButterKnife.bind(this, view);
        initView();
        initSort();
        initOnClick();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again, the adapters are rebuilt and the data is parsed
        // again. The left selection, selectedPosition and tagIndexBrand go back to position 0.
        if (!hidden){
            initView();
            initSort();
            initOnClick();
        }
    }

    private void initView() {
        //去掉item刷新时的抖动，闪烁等现象
        ((SimpleItemAnimator) rvLeft.getItemAnimator()).setSupportsChangeAnimations(false);
        ((SimpleItemAnimator) rvRight.getItemAnimator()).setSupportsChangeAnimations(false);
        // Both adapters are given the fragment's own list objects, so refilling those lists and
        // calling notifyDataSetChanged is how the screens are updated.
        sortLeftAdapter = new SortLeftAdapter(getContext(), sortLeftList);
        rvLeft.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rvLeft.setAdapter(sortLeftAdapter);

        sortRightAdapter = new SortRightAdapter(getContext(), sortRightsList);
        rvRight.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rvRight.setAdapter(sortRightAdapter);
    }

    /**
     * Rebuilds sortLeftList from homeTag's JSON with four nested loops: brand, then "child"
     * series, then "child" specs, then optional "child" data items.
     */
    private void initSort() {
        sortLeftList.clear();
        try {
            // Returning here skips notifyDataSetChanged and seleter, so nothing is selected and
            // the picture stays empty.
            if (homeTag == null) {return;}
            //外层品牌数组
            JSONArray array = homeTag.getJsonArray();
            // getJSONObject throws JSONException when an entry is not an object; the catch below
            // ends the whole parse, and sortLeftList keeps only the brands added before it.
            for (int i = 0; i < array.length(); i++) {
                //找到外层数组中下标为i的内容
                JSONObject brandObj = array.getJSONObject(i);
                //创建右边类别标签的list集合
                ArrayList<SortLeft.SortRight> rights = new ArrayList<>();
                //找到JSONObject中的child jsonarray数组
                JSONArray childArray = brandObj.optJSONArray("child");

                // A brand without a "child" array still gets added, with an empty series list.
                for (int j = 0; childArray != null && j < childArray.length(); j++) {
                    //找到childArray中的内容
                    JSONObject seriesObj = childArray.getJSONObject(j);
                    //创建年份 list集合
                    List<SortLeft.SortRight.SortRightYear> years = new ArrayList<>();
                    //找到series的jsonarray
                    JSONArray specsArray = seriesObj.getJSONArray("child");

                    // specsArray comes from getJSONArray, so a series without a "child" array
                    // throws and ends the parse in the catch, unlike the optJSONArray lookups at
                    // the other levels.
                    for (int k = 0; k < specsArray.length(); k++) {
                        //取到specsArray中的对象
                        JSONObject specsObj = specsArray.getJSONObject(k);
                        //创建specs的集合
                        List<SortLeft.SortRight.SortRightYear.SortRightYearData> datas = new ArrayList<>();
                        //判断有没有child数组
                        JSONArray dataArray = specsObj.optJSONArray("child");
                        if (dataArray != null) {
                            for (int l = 0; l < dataArray.length(); l++) {
                                //找到specs中的对象并传进去
                                JSONObject dataObj = dataArray.getJSONObject(l);
                                //创建data中的集合
                                ArrayList<String> datapics = new ArrayList<>();
                                // Only the first picture is kept: "pic": ["a.jpg", "b.jpg"] gives
                                // datapics ["a.jpg"], and a missing array gives [""]. An empty
                                // "pic" array makes get(0) throw.
                                if (dataObj.optJSONArray("pic") != null) {
                                    datapics.add(dataObj.optJSONArray("pic").get(0).toString());
                                } else {
                                    datapics.add("");
                                }
                                // optString returns an empty string for any missing key, so absent
                                // fields never stop the parse.
                                datas.add(new SortLeft.SortRight.SortRightYear.SortRightYearData(dataObj.optString("id"), dataObj.optString("years"), dataObj.optString("title"), dataObj.optString("spec"),
                                        dataObj.optString("max_price"), dataObj.optString("status"), dataObj.optString("del"), datapics));
                            }
                        }
                        ArrayList<String> pics = new ArrayList<>();
                        // The spec level reuses the parent series' first picture, not a picture of
                        // its own; a series with no "pic" array gives an empty string.
                        pics.add(seriesObj.optJSONArray("pic") != null ? seriesObj.optJSONArray("pic").get(0).toString() : "");
                        years.add(new SortLeft.SortRight.SortRightYear(specsObj.optString("id"), specsObj.optString("series"), pics,
                                specsObj.optString("years"), specsObj.optString("status"), specsObj.optString("del"), datas));
                    }
                    ArrayList<String> pics = new ArrayList<>();
                    // Same single-picture rule as the data items, taken from the series object.
                    pics.add(seriesObj.optJSONArray("pic") != null ? seriesObj.optJSONArray("pic").get(0).toString() : "");
                    rights.add(new SortLeft.SortRight(seriesObj.optString("id"), seriesObj.optString("brand"), seriesObj.optString("series"),
                            pics, seriesObj.optString("status"), seriesObj.optString("del"), years));
                }
                ArrayList<String> pics = new ArrayList<>();
                // Same single-picture rule, for the brand; this is the picture seleter loads above
                // the lists.
                pics.add(brandObj.optJSONArray("pic") != null ? brandObj.optJSONArray("pic").get(0).toString() : "");
                
                sortLeftList.add(new SortLeft(brandObj.optString("id"), brandObj.optString("type"), brandObj.optString("brand"),
                        brandObj.optString("status"), brandObj.optString("del"), pics,
                        brandObj.optString("content"), rights, false));
            }
            // Refreshes the left list once after all brands are added, before seleter marks the
            // first brand.
            sortLeftAdapter.notifyDataSetChanged();
            //设置第一个item被选中，且右边类别item为第一个内容
            seleter(0);
        } catch (JSONException e) {
            // On a parse error only the log is written; the adapters are not notified of the
            // partly filled list.
            Log.d("initSort: ", "" + e);
        }
    }

    private void initOnClick() {
        sortLeftAdapter.setOnItemClickListener(position -> {
            // Remembered so the picture click opens the content of the last clicked brand. Before
            // any click seleter(0) has set it to 0.
            selectedPosition = position;
            seleter(position);
            // The title for RichTextActivity: the selected brand's name (seleter sets it too).
            tagIndexBrand = sortLeftList.get(position).getBrand();
            sortRightAdapter.notifyDataSetChanged();
        });
        // The early return covers a tag with no brands, where selectedPosition would have nothing
        // to index.
        ivAdvertImg.setOnClickListener(view -> {
            if (sortLeftList.isEmpty()) return;//该分类下没有品牌
            Intent intent = new Intent(getContext(),RichTextActivity.class);
            intent.putExtra("type",6);
            intent.putExtra("html",sortLeftList.get(selectedPosition).getContent());
            intent.putExtra("title",tagIndexBrand);
            startActivity(intent);
        });
        smart.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                Bundle bundle = new Bundle();
                bundle.putInt("key", page);
                SortFragment sort = new SortFragment();
                sort.setArguments(bundle);
                // Only ends the load-more animation; the bundle and SortFragment built above are
                // not attached anywhere.
                smart.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull-to-refresh sets page back to 1 and then just ends the refresh animation.
                page = 1;
                Bundle bundle = new Bundle();
                bundle.putInt("key", page);
                SortFragment sort = new SortFragment();
                sort.setArguments(bundle);
                smart.finishRefresh();
            }
        });
    }
    /**
     * Marks the brand at position as selected, remembers it with its name for the picture click,
     * copies its series into the right list and loads its picture. Flags set on other brands
     * earlier are not cleared here.
     */
    private void seleter(int position) {
        // Guards get(position); with an empty list nothing is selected and the picture is not
        // loaded.
        if (sortLeftList.isEmpty()) {
            return;
        } else {
            sortLeftList.get(position).setSeleter(true);
        }
        selectedPosition = position;
        tagIndexBrand = sortLeftList.get(position).getBrand();
        sortLeftAdapter.notifyDataSetChanged();
        // Clearing and refilling the list shared with sortRightAdapter keeps the adapter's
        // reference valid; assigning a new list would leave the adapter showing the old one.
        sortRightsList.clear();
        sortRightsList.addAll(sortLeftList.get(position).getChild());
        sortRightAdapter.notifyDataSetChanged();
        // getPic gives the brand's single-entry picture list; the image is center-cropped and then
        // given rounded corners by GlideRoundTransform before it goes into ivAdvertImg.
        Glide.with(getActivity()).load(sortLeftList.get(position).getPic()).centerCrop()
                .transform(new CenterCrop(), new GlideRoundTransform(getContext(), 10))
                .into(ivAdvertImg);
    }
    
    @Override
    public void onStop() {
        super.onStop();
    }
}
