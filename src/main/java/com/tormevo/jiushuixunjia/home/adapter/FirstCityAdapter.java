/*
 * Shows the DataBean entries under one city group as rows of names, using the fist_city_list
 * layout, and hands a tapped row's name and code to the cityClick listener. Unlike CityAdapter,
 * the code comes from the tapped entry itself and not from a nested list.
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

public class FirstCityAdapter extends RecyclerView.Adapter {
    private List<CityBean.ContentBean.DataBeanX.DataBean> list;
    private Context context;
    /**
     * Optional; while it is null, taps do nothing.
     */
    private cityClick click;

    public FirstCityAdapter(List<CityBean.ContentBean.DataBeanX.DataBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.fist_city_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder mHolder = (ViewHolder) holder;
        mHolder.city_name.setText(list.get(position).getName());
        // The lambda reads the list at the position bound here, so if entries are added or removed
        // the adapter must be notified before the next tap.
        mHolder.itemView.setOnClickListener(v -> {
            if (click != null) {
                click.getCityName(list.get(position).getName(), list.get(position).getCode());
            }
        });
    }

    public void setClick(cityClick click) {
        this.click = click;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView city_name;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            city_name = itemView.findViewById(R.id.city_name);
        }
    }

    public interface cityClick {
        void getCityName(String city, String code);
    }
}
