/*
 * Lists CommodityBean goods in one of two row layouts chosen at construction, binding the
 * abbreviation, stock, price and an optional special attribute for each row. Every row has two tap
 * targets: the whole row goes to the Details callback and the "查看" text goes to the LookBusiness
 * callback, each with the bean and its position. Both callbacks are called without a null check,
 * so setOnDetailsClick and setOnLookBusinessClick are expected to run before rows can be tapped.
 */
package com.tormevo.jiushuixunjia.home.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tormevo.jiushuixunjia.R;
import com.tormevo.jiushuixunjia.home.bean.CommodityBean;

import java.util.List;

/**
 * 酒厂商品
 */
public class CommondityAdapter extends RecyclerView.Adapter {
    private List<CommodityBean> commodityBeans;
    /**
     * Fixed for the adapter's life: 1 inflates item_commondity_left and 2 inflates
     * item_commondity_right, and the viewType argument that RecyclerView passes is not consulted.
     */
    private int view_type;
    /**
     * Public as well as settable through setOnDetailsClick; it receives taps on the whole row.
     */
    public Details details;
    public LookBusiness lookBusiness;

    /*1、左显示2、右显示*/
    public CommondityAdapter(List<CommodityBean> commodityBeans, int view_type) {
        this.commodityBeans = commodityBeans;
        this.view_type = view_type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (view_type == 1) {
            return new CommondityVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_commondity_left, parent, false));
        } else if (view_type == 2) {
            return new CommondityVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_commondity_right, parent, false));
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CommondityVH mHolder = (CommondityVH) holder;
        final CommodityBean commodityBean = commodityBeans.get(position);
        mHolder.tv_title.setText(commodityBean.getAbbreviation());
        // Stock gets a "库存:" prefix, so a stock of 12 shows "库存:12". The price is joined to an
        // empty string so that a numeric value becomes text.
        mHolder.tv_count.setText("库存:"+commodityBean.getStock());
        mHolder.tv_price.setText(""+commodityBean.getPrice());
        // The special attribute is hidden when it is the text "null", empty, "无属性" or "0". Any
        // other value is shown as it is, also on a reused row that hid it before.
        if (commodityBean.getSpecial().equals("null")||TextUtils.isEmpty(commodityBean.getSpecial())||commodityBean.getSpecial().equals("无属性")||commodityBean.getSpecial().equals("0")){
            mHolder.tv_special.setVisibility(View.GONE);
        }else {
            mHolder.tv_special.setVisibility(View.VISIBLE);
            mHolder.tv_special.setText(commodityBean.getSpecial());
        }
        mHolder.tv_look_merchant.setText("查看");
        // Listeners are attached again on every bind, so a recycled row reports the bean it shows
        // now rather than the one it held before.
        mHolder.tv_look_merchant.setOnClickListener(v -> {
            lookBusiness.onClick(commodityBean,position);
        });
        mHolder.itemView.setOnClickListener(v -> {
            details.onClick(commodityBean,position);
        });

    }

    @Override
    public int getItemCount() {
        return commodityBeans.size();
    }

    /**
     * The five text views are looked up once for each inflated row, so binding only sets text and
     * visibility.
     */
    class CommondityVH extends RecyclerView.ViewHolder {
        private TextView tv_title, tv_count, tv_price,tv_look_merchant,tv_special;

        public CommondityVH(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_count = itemView.findViewById(R.id.tv_count);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_special = itemView.findViewById(R.id.tv_special);
            tv_look_merchant = itemView.findViewById(R.id.tv_look_merchant);
        }
    }
    public void setOnDetailsClick(Details details){
        this.details = details;
    }
    public interface Details{
        void onClick(CommodityBean commodityBean,int position);
    }

    public void setOnLookBusinessClick(LookBusiness lookBusiness){
        this.lookBusiness = lookBusiness;
    }
    public interface LookBusiness{
        void onClick(CommodityBean commodityBean,int position);
    }
}
