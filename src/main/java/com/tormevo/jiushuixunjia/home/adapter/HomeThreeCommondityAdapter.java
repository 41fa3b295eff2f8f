/*
 * Shows TodayBean.ContentBean entries as item_business_three cards with a picture, a title and the
 * maximum price. The picture is the first URL in the entry's pic list, loaded with Glide, cropped
 * to fill and rounded through GlideRoundTransform, with R.drawable.logo shown when loading fails.
 * A card tap goes to HomeCommondity and a tap on the tv_msg view goes to HomeLookBusiness. Neither
 * callback is null-checked, so their setters are expected to run before cards can be tapped.
 */
package com.tormevo.jiushuixunjia.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tormevo.jiushuixunjia.R;
import com.tormevo.jiushuixunjia.TodayBean;
import com.tormevo.jiushuixunjia.home.bean.CommodityBean;
import com.tormevo.jiushuixunjia.util.GlideRoundTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.util.List;

public class HomeThreeCommondityAdapter extends RecyclerView.Adapter {
    private List<TodayBean.ContentBean> list;
    private String price;
    private HomeCommondity homeCommondity;
    private HomeLookBusiness homeLookBusiness;
    private List<CommodityBean> commodityBeans;

    public HomeThreeCommondityAdapter(List<TodayBean.ContentBean> list, String price) {
        this.list = list;
        this.price = price;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new CommondityVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_business_three, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CommondityVH mHolder = (CommondityVH) holder;
        if (list.size()>0){
           // getPic() must hold at least one entry for every bound item, since get(0) is read
           // without a guard.
           Glide.with(mHolder.itemView.getContext()).load(list.get(position).getPic().get(0))
                    .centerCrop().error(R.drawable.logo)
                    .transform(new CenterCrop(), new GlideRoundTransform(mHolder.itemView.getContext(), 5))
                    .into(mHolder.iv_img);
            mHolder.tv_title.setText(list.get(position).getTitle());
            mHolder.tv_price.setText(list.get(position).getMax_price() );
        }

        // Unlike HomeCommondityAdapter, these listeners call list.get(position) at tap time, so
        // they report whatever entry sits at the bound position when the tap happens.
        mHolder.itemView.setOnClickListener(v -> {
            homeCommondity.onClick(list.get(position),position);
        });
        mHolder.tv_look_merchant.setOnClickListener(v -> {
            homeLookBusiness.onClick(list.get(position),position);
        });
    }

    /**
     * The ids differ from the other commodity rows: the title is in tv_name and the merchant tap
     * target is tv_msg.
     */
    class CommondityVH extends RecyclerView.ViewHolder {
        private TextView tv_title, tv_type, tv_price,tv_look_merchant;
        ImageView iv_img;

        public CommondityVH(View itemView) {
            super(itemView);
            iv_img = itemView.findViewById(R.id.iv_img);
            tv_title = itemView.findViewById(R.id.tv_name);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_look_merchant = itemView.findViewById(R.id.tv_msg);
        }
    }

    public void setHomeCommondity(HomeCommondity homeCommondity){
        this.homeCommondity = homeCommondity;
    }
    public interface HomeCommondity{
        void onClick(TodayBean.ContentBean bean, int position);
    }

    public void setHomeLookBusiness(HomeLookBusiness homeLookBusiness){
        this.homeLookBusiness = homeLookBusiness;
    }
    public interface HomeLookBusiness{
        void onClick(TodayBean.ContentBean bean, int position);
    }
    @Override
    public int getItemCount() {
        return list.size();
    }
}
