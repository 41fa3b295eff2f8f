/*
 * Shows a row's years as a strip of tags. A selected year gets white text on the red border
 * drawable; the others get black text on the unselected border. Selection is each SortRightYear's
 * select flag in the list, which SortRightAdapter shares. A tap is handled only when a click
 * callback is set. The callback runs first with the position, then the tapped year alone is marked
 * selected and the strip redraws.
 */
package com.tormevo.jiushuixunjia.sort.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tormevo.jiushuixunjia.R;
import com.tormevo.jiushuixunjia.sort.MyClass.SortLeft;

import java.util.List;

class TimeAdapter extends RecyclerView.Adapter {
    private List<SortLeft.SortRight.SortRightYear> list;
    private Context context;
    private SortLeft.SortRight.SortRightYear year;

    public TimeAdapter(List<SortLeft.SortRight.SortRightYear> list, Context context ){
        this.list=list;
        this.context=context;
    }
    public interface onClick {
        void click(int positions);
    }

    /**
     * The callback is set by SortRightAdapter after it builds this adapter. Until then, taps do
     * nothing.
     */
    private onClick click;

    public void setClick(onClick mClick) {
        this.click = mClick;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(context).inflate(R.layout.time_item,parent,false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        MyHolder myHolder= (MyHolder) holder;
        // year is overwritten on each bind and is used only within this call.
        year=list.get(position);
        myHolder.tv_time.setText(year.getYears());
        if (year.getSelect()){
            myHolder.tv_time.setTextColor(Color.parseColor("#ffffff"));
            myHolder.tv_time.setBackgroundResource(R.drawable.time_red_border);
        }else {
            myHolder.tv_time.setTextColor(Color.parseColor("#000000"));
            myHolder.tv_time.setBackgroundResource(R.drawable.time_unselect_border);
        }
        myHolder.itemView.setOnClickListener(v -> {
            if (click != null) {
                // The callback runs before the flags are reset, so during it the previous
                // selection is still set.
                click.click(position);
                // Example: with 3 years and position 2 tapped, the flags become false, false,
                // true, whatever the callback changed before.
                for (int i = 0; i < list.size(); i++) {
                    if (position == i) {
                        list.get(i).setSelect(true);
                    } else {
                        list.get(i).setSelect(false);
                    }
                }
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyHolder extends RecyclerView.ViewHolder{
        TextView tv_time;
        public MyHolder(View itemView) {
            super(itemView);
            tv_time=itemView.findViewById(R.id.tv_time);
        }
    }
}
