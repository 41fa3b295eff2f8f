/*
 * Shows each SelectBean as a one-line title row and reports the tapped row's title and id to a
 * listener. The list is kept by reference, so edits made to it elsewhere appear once the caller
 * notifies the adapter.
 */
package com.tormevo.jiushuixunjia.me.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tormevo.jiushuixunjia.R;
import com.tormevo.jiushuixunjia.me.bean.SelectBean;

import java.util.List;

public class CommodityTypeAdapter extends RecyclerView.Adapter {
    /**
     * Backing list; row count and row positions map one to one onto it.
     */
    private List<SelectBean> lists;
    private OnTypeClick typeClick;

    public CommodityTypeAdapter(List<SelectBean> lists) {
        this.lists = lists;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CommodityTypeVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_commodity_type, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CommodityTypeVH vh = (CommodityTypeVH) holder;
        SelectBean bean = lists.get(position);
        vh.title.setText(bean.getTitle());
        // The listener is read when the row is tapped, not when it is bound, so
        // setOnTypeClickListener may come after binding but must come before the first tap.
        vh.itemView.setOnClickListener(v -> typeClick.onClick(bean.getTitle(),bean.getId()));
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    public void setOnTypeClickListener(OnTypeClick typeClick){
        this.typeClick = typeClick;
    }

    public interface OnTypeClick{
        void onClick(String title,String id);
    }

    class CommodityTypeVH extends RecyclerView.ViewHolder {
        public TextView title;

        public CommodityTypeVH(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
        }
    }
}
