/*
 * Renders hot search terms as FlowLayout tags, inflating the same item_search view as the history
 * tags and filling it with the name of each HotBean.ContentBean.
 */
package com.tormevo.jiushuixunjia.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tormevo.jiushuixunjia.R;
import com.tormevo.jiushuixunjia.home.bean.HotBean;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

public class SearchHotAdapter extends TagAdapter<HotBean.ContentBean> {
    /**
     * The same list reference that is also passed to the TagAdapter base. getView uses only the
     * item it is handed.
     */
    private List<HotBean.ContentBean> datas;

    public SearchHotAdapter(List<HotBean.ContentBean> datas) {
        super(datas);
        this.datas = datas;
    }

    @Override
    public View getView(FlowLayout parent, int position, HotBean.ContentBean contentBean) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search, parent, false);
        TextView tv_search = inflate.findViewById(R.id.tv_search);
        tv_search.setText(contentBean.getName());
        return inflate;
    }
}
