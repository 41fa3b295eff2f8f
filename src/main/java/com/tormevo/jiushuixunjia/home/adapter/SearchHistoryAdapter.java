/*
 * Renders saved search history entries as tags inside a FlowLayout. Each tag is a newly inflated
 * item_search view showing the entry's search title, and the TagAdapter base, given the list
 * passed in, calls getView for each tag position.
 */
package com.tormevo.jiushuixunjia.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tormevo.jiushuixunjia.R;
import com.tormevo.jiushuixunjia.sqlite.bean.SearchListDaoBean;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

public class SearchHistoryAdapter extends TagAdapter<SearchListDaoBean> {
    public SearchHistoryAdapter(List<SearchListDaoBean> datas) {
        super(datas);
    }

    @Override
    public View getView(FlowLayout parent, int position, SearchListDaoBean searchListDaoBean) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search, parent, false);
        TextView tv_search = inflate.findViewById(R.id.tv_search);
        tv_search.setText(searchListDaoBean.getSearchTitle());
        return inflate;
    }
}
