/*
 * Shows the name of each ContentBean in the same fist_city_list row layout as FirstCityAdapter, at
 * a fixed text size of 14, and reports only the tapped row's position to the fontClick listener.
 * The listener gets no bean, so it has to look the entry up in the list it passed in.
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

public class FirstFontAdapter extends RecyclerView.Adapter {
    private List<CityBean.ContentBean> list;
    private Context context;
    private fontClick click;

    public FirstFontAdapter(List<CityBean.ContentBean> list, Context context) {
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
        // setTextSize(float) takes scaled pixels, so 14 follows the user's font scale. It is set
        // on every bind and overrides the size the shared layout gives.
        mHolder.city_name.setTextSize(14);
        // Only the text view is clickable here, not the whole row as in FirstCityAdapter, so taps
        // outside the text view are not reported.
        mHolder.city_name.setOnClickListener(v -> {
            if (click != null) {
                click.click(position);
            }
        });
    }

    public void setClick(fontClick click) {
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

    public interface fontClick {
        void click(int positon);
    }
}
