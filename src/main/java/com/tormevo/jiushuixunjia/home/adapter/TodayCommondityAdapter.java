/*
 * Lists the day's market goods in item_business_ten rows, showing each title with its maximum
 * price, or with its plain price when the maximum is empty. A row tap goes to TodayDetails and a
 * tap on the merchant text goes to TodayLookBusiness, each with the bean and position. Neither
 * callback is null-checked, so setOnTodayDetailsClick and setOnTodayLookBusinessClick are expected
 * to run before rows can be tapped.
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
import com.tormevo.jiushuixunjia.TodayBean;

import java.util.List;

/**
 * 当天行情商品
 */
public class TodayCommondityAdapter extends RecyclerView.Adapter {
    private List<TodayBean.ContentBean> commodityBeans;
    private TodayDetails todayDetails;
    private TodayLookBusiness todayLookBusiness;

    public TodayCommondityAdapter(List<TodayBean.ContentBean> commodityBeans) {
        this.commodityBeans = commodityBeans;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new CommondityVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_business_ten, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CommondityVH mHolder = (CommondityVH) holder;
        final TodayBean.ContentBean mBean = commodityBeans.get(position);

        mHolder.tv_title.setText(mBean.getTitle());
        // Fall back to the plain price when no maximum price is given
        if (TextUtils.isEmpty(mBean.getMax_price())){
            mHolder.tv_price.setText(mBean.getPrice());
        }else {
            mHolder.tv_price.setText(mBean.getMax_price() );
        }
        // mBean is captured at bind time and the listeners are replaced on every bind, so a
        // recycled row reports the bean it shows now.
        mHolder.itemView.setOnClickListener(v -> {
            todayDetails.onClick(mBean,position);
        });
        mHolder.tv_look_merchant.setOnClickListener(v -> {
            todayLookBusiness.onClick(mBean,position);
        });
    }

    @Override
    public int getItemCount() {
        return commodityBeans.size();
    }

    class CommondityVH extends RecyclerView.ViewHolder {
        /**
         * These use the same view ids as HomeCommondityAdapter's rows, because both adapters
         * inflate item_business_ten.
         */
        private TextView tv_title, tv_type, tv_price,tv_look_merchant;

        public CommondityVH(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_look_merchant = itemView.findViewById(R.id.tv_look_merchant);
        }
    }
    public void setOnTodayDetailsClick(TodayDetails todayDetails){
        this.todayDetails = todayDetails;
    }
    public interface TodayDetails{
        void onClick(TodayBean.ContentBean bean, int position);
    }

    public void setOnTodayLookBusinessClick(TodayLookBusiness todayLookBusiness){
        this.todayLookBusiness = todayLookBusiness;
    }
    public interface TodayLookBusiness{
        void onClick(TodayBean.ContentBean bean, int position);
    }
}
