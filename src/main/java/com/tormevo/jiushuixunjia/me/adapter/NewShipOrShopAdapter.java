/*
 * Shows one row per NewShipShopDaoBean in a BaseQuickAdapter list, filling picture, title, info,
 * price, delivery way and stock. Taps on the refresh and delete child views go to the adapter's
 * child-click listener.
 */
package com.tormevo.jiushuixunjia.me.adapter;

import android.widget.ImageView;

import com.tormevo.jiushuixunjia.R;
import com.tormevo.jiushuixunjia.sqlite.bean.NewShipShopDaoBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class NewShipOrShopAdapter extends BaseQuickAdapter<NewShipShopDaoBean, BaseViewHolder> {

    public NewShipOrShopAdapter(List<NewShipShopDaoBean> data) {
        super(R.layout.item_newshiporshopadapter, data);
        //设置需要点击的Item的子控件id  可以传数组
        addChildClickViewIds(R.id.tvRefresh,R.id.tvDelete);
    }

    @Override
    protected void convert(BaseViewHolder holder, NewShipShopDaoBean item) {

        ImageView ivPic = holder.getView(R.id.ivPic);
        // Loads spec_pic as a bitmap; if the load fails, the logo drawable is shown instead.
        Glide.with(getContext()).asBitmap().load(item.getSpec_pic()).error(R.drawable.logo).into(ivPic);
        // Type "0" reads "物流快递"; any other value, null included, reads "到店自提", since
        // "0".equals(null) is false.
        holder.setText(R.id.tvTitle,item.getTitle())
                .setText(R.id.tvTips,item.getInfo())
                .setText(R.id.tvPrice,"出货价格:" + item.getActual_price())
                .setText(R.id.tvType,"出货方式:" + ("0".equals(item.getType()) ? "物流快递" : "到店自提"))
                .setText(R.id.tvNumber,"出货数量:" + item.getStock());
    }
}
