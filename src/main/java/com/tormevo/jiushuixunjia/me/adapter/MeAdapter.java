/*
 * Binds each MeBean to a row of icon and name through BaseQuickAdapter, which holds the list and
 * the view holders; convert sets both views in one chained call.
 */
package com.tormevo.jiushuixunjia.me.adapter;

import com.tormevo.jiushuixunjia.R;
import com.tormevo.jiushuixunjia.me.bean.MeBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class MeAdapter extends BaseQuickAdapter<MeBean, BaseViewHolder> {
    public MeAdapter(List<MeBean> data) {
        super(R.layout.item_meadapter, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, MeBean data) {
        holder.setImageResource(R.id.ivImage,data.getIcon())
                .setText(R.id.tvText,data.getName());
    }
}
