/*
 * Lists sold-out goods in a RecyclerView, one SoldOutCommodityBean per row. onCreateViewHolder
 * inflates item_soldout_commodity into a SoldOutCommodityVH that caches the row's views, and
 * onBindViewHolder fills them from the bean at that position. The delete view removes the bean
 * from the shared list, redraws all rows, then hands the goods id as text to the listener from
 * setOnClickListener. That listener must be set before any delete tap.
 */
package com.tormevo.jiushuixunjia.me.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tormevo.jiushuixunjia.R;
import com.tormevo.jiushuixunjia.me.bean.SoldOutCommodityBean;
import com.bumptech.glide.Glide;

import java.util.List;

public class SoldOutCommodityAdapter extends RecyclerView.Adapter {
    /**
     * Kept by reference, so the caller's list and this adapter see the same removals; getItemCount
     * reads its size on each call.
     */
    public List<SoldOutCommodityBean> soldOutCommodityBeanList;

    public SoldOutCommodityAdapter(List<SoldOutCommodityBean> soldOutCommodityBeanList) {
        this.soldOutCommodityBeanList = soldOutCommodityBeanList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SoldOutCommodityVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_soldout_commodity, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SoldOutCommodityVH soldOutCommodityVH = (SoldOutCommodityVH) holder;
        SoldOutCommodityBean soldOutCommodityBean = soldOutCommodityBeanList.get(position);
        // Way 0 selects the ship icon as the type badge; every other value selects the shop icon.
        if (soldOutCommodityBean.getWay() == 0) {
            soldOutCommodityVH.tv_type.setBackground(soldOutCommodityVH.itemView.getContext().getDrawable(R.mipmap.icon_ship));
        } else {
            soldOutCommodityVH.tv_type.setBackground(soldOutCommodityVH.itemView.getContext().getDrawable(R.mipmap.icon_shop));

        }
        soldOutCommodityVH.tv_title.setText(soldOutCommodityBean.getTitle());
        // Price is already text; appending "" turns a null price into the word "null" instead of
        // throwing.
        soldOutCommodityVH.tv_price.setText(soldOutCommodityBean.getPrice() + "");
        // Count type 0 reads "快递"; any other value reads "自提".
        if (soldOutCommodityBean.getCount_type() == 0) {
            soldOutCommodityVH.tv_count.setText("快递");
        } else {
            soldOutCommodityVH.tv_count.setText("自提");
        }
        soldOutCommodityVH.tv_soldOut_cause.setText("下架原因：" + soldOutCommodityBean.getSoldout_cause());
        Glide.with(soldOutCommodityVH.itemView.getContext()).load(soldOutCommodityBean.getPic()).error(R.mipmap.icon_jiu_circle).into(soldOutCommodityVH.iv_pic);

        soldOutCommodityVH.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by the position this row was bound with; notifyDataSetChanged then
                // rebinds every row, so later rows get listeners with their new positions.
                soldOutCommodityBeanList.remove(position);
                notifyDataSetChanged();
                // Goods id 12 reaches the listener as "12".
                onClickListener.onClick(soldOutCommodityBean.getGoods_id() + "");
            }
        });
    }

    @Override
    public int getItemCount() {
        return soldOutCommodityBeanList.size();
    }


    class SoldOutCommodityVH extends RecyclerView.ViewHolder {
        public TextView tv_type;
        public TextView tv_delete;
        public TextView tv_title;
        public TextView tv_price;
        public TextView tv_count;
        public TextView tv_soldOut_cause;
        public ImageView iv_pic;

        public SoldOutCommodityVH(@NonNull View itemView) {
            super(itemView);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_delete = itemView.findViewById(R.id.tv_delete);
            // The title field is bound to the view whose id is tv_name.
            tv_title = itemView.findViewById(R.id.tv_name);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_count = itemView.findViewById(R.id.tv_count);
            tv_soldOut_cause = itemView.findViewById(R.id.tv_soldOut_cause);
            iv_pic = itemView.findViewById(R.id.iv_pic);
        }
    }


    private onClickListener onClickListener;

    public void setOnClickListener(onClickListener listener) {
        this.onClickListener = listener;
    }

    /**
     * Receives, as text, the goods id of a row just removed by its delete view.
     */
    public interface onClickListener {
        void onClick(String id);
    }
}
