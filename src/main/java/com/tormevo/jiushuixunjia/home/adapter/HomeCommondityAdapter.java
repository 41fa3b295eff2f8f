/*
 * Binds TodayBean.ContentBean market entries into item_business_ten rows, showing the title and
 * the maximum price. Text sizes shrink for long values, chosen by the length of getPrice() rather
 * than by the shown maximum price. A row tap goes to the TodayCommondity callback and a tap on the
 * merchant text to TodayLookBusiness, both with the bean and position. Neither is null-checked, so
 * both setters are expected to run before rows can be tapped.
 */
package com.tormevo.jiushuixunjia.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tormevo.jiushuixunjia.R;
import com.tormevo.jiushuixunjia.TodayBean;

import java.util.List;

public class HomeCommondityAdapter extends RecyclerView.Adapter {
    private List<TodayBean.ContentBean> commodityBeans;
    private String prices;
    private TodayCommondity todayCommondity;
    private TodayLookBusiness todayLookBusiness;

    public HomeCommondityAdapter(List<TodayBean.ContentBean> commodityBeans, String prices) {
        this.commodityBeans = commodityBeans;
        this.prices = prices;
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
        // getPrice() must not be null here, since its length is read.
        String price = mBean.getPrice();
        // The length picks the sizes: a 9-character price only shrinks the price text to 12, while
        // an 11-character price also shrinks the merchant text to 10.
        if (price.length()>7){
            mHolder.tv_price.setTextSize(12);
        }
        if (price.length()>10){
            mHolder.tv_look_merchant.setTextSize(10);
        }
        mHolder.tv_title.setText(mBean.getTitle());
        mHolder.tv_price.setText(mBean.getMax_price() );
        // The listeners capture mBean directly, so a tap reports the bean that was bound to this
        // row.
        mHolder.itemView.setOnClickListener(v -> {
            todayCommondity.onClick(mBean,position);
        });
        mHolder.tv_look_merchant.setOnClickListener(v -> {
            todayLookBusiness.onClick(mBean,position);
        });
    }

    class CommondityVH extends RecyclerView.ViewHolder {
        private TextView tv_title, tv_type, tv_price,tv_look_merchant;

        public CommondityVH(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_look_merchant = itemView.findViewById(R.id.tv_look_merchant);
        }
    }

    public void setTodayCommondity(TodayCommondity todayCommondity){
        this.todayCommondity = todayCommondity;
    }
    public interface TodayCommondity{
        void onClick(TodayBean.ContentBean bean, int position);
    }

    public void setTodayLookBusiness(TodayLookBusiness todayLookBusiness){
        this.todayLookBusiness = todayLookBusiness;
    }
    public interface TodayLookBusiness{
        void onClick(TodayBean.ContentBean bean, int position);
    }
    @Override
    public int getItemCount() {
        return commodityBeans.size();
    }
}
