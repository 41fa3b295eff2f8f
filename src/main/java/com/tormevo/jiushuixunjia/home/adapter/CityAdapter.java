/*
 * Shows each ContentBean of a city list as one row holding its name, from the city_list layout,
 * and reports a tapped row to the cityClick listener set through setOnClick. The listener gets the
 * row's name together with the code of the first entry in that row's getData() list, so each
 * ContentBean needs at least one data entry for a tap to succeed.
 */
package com.tormevo.jiushuixunjia.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tormevo.jiushuixunjia.R;
import com.tormevo.jiushuixunjia.home.bean.CityBean;

import java.util.List;

public class CityAdapter extends RecyclerView.Adapter {
    private List<CityBean.ContentBean> list;
    private Context context;
    /**
     * Optional; while it is null, taps on rows are ignored.
     */
    private cityClick onClick;
    public CityAdapter(List<CityBean.ContentBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.city_list,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder mHolder = (ViewHolder) holder;
        mHolder.first_font.setText(list.get(position).getName());
        // The position is captured when the row is bound, so after entries are added or removed
        // the adapter must be notified before the next tap reads the list.
        mHolder.itemView.setOnClickListener(v -> {
           if (onClick != null){
               onClick.getName(list.get(position).getName(),list.get(position).getData().get(0).getCode());
           }
        });
    }
    public void setOnClick(cityClick onClick){
        this.onClick = onClick;
    }
    @Override
    public int getItemCount() {
        return list.size();
    }
    class ViewHolder extends RecyclerView.ViewHolder{
        public TextView first_font;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            first_font = itemView.findViewById(R.id.first_font);
        }
    }
    public interface cityClick{
        void getName(String name,String code);
    }
}
