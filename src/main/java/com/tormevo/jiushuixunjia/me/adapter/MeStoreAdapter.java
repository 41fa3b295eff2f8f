/*
 * Lists CommodityBean items through BaseQuickAdapter with load-more support, showing creation
 * time, a delivery label, name, price and picture. The delete view is registered as a child click
 * target, so taps on it go to the adapter's child click listener and are not handled here.
 */
package com.tormevo.jiushuixunjia.me.adapter;

import android.widget.ImageView;

import com.tormevo.jiushuixunjia.R;
import com.tormevo.jiushuixunjia.home.bean.CommodityBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class MeStoreAdapter extends BaseQuickAdapter<CommodityBean, BaseViewHolder> implements LoadMoreModule {
    public MeStoreAdapter(List<CommodityBean> data) {
        super(R.layout.item_me_store, data);
        addChildClickViewIds(R.id.tv_delete);
    }

    @Override
    protected void convert(BaseViewHolder holder, CommodityBean bean) {
        holder.setText(R.id.tv_create_time,bean.getCreate_time_text());
        // getType() must hold a decimal integer string, because parseInt throws on anything else.
        // Values other than 0 and 1 set no label.
        if (Integer.parseInt(bean.getType()) == 0){
            holder.setText(R.id.tv_count,"快递");
        }else if (Integer.parseInt(bean.getType()) == 1){
            holder.setText(R.id.tv_count,"自提");
        }

        holder.setText(R.id.tv_name,bean.getName());
        holder.setText(R.id.tv_price,bean.getPrice());
        Glide.with(getContext()).load(bean.getSpec_pic()).error(R.mipmap.icon_jiu_circle).into((ImageView) holder.getView(R.id.iv_pic));

        // The contact panel in the shared row layout is always hidden in this list.
        holder.setGone(R.id.rel_be_contacted,true);
    }
}
