/*
 * Shows one year's goods for a series as tiles, each with a picture and a title. Tapping a tile
 * opens BusinessActivity and passes the goods item, the series name and the year's display name. A
 * goods item's years field holds a year id. The click handler looks that id up in the year list
 * from SortRightAdapter to get the name.
 */
package com.tormevo.jiushuixunjia.sort.Adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tormevo.jiushuixunjia.R;
import com.tormevo.jiushuixunjia.home.activity.BusinessActivity;
import com.tormevo.jiushuixunjia.sort.MyClass.SortLeft;
import com.tormevo.jiushuixunjia.sort.MyClass.SortLeft.SortRight.SortRightYear;
import com.tormevo.jiushuixunjia.sort.MyClass.SortLeft.SortRight.SortRightYear.SortRightYearData;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class SortRightItemAdapter extends RecyclerView.Adapter<SortRightItemAdapter.MyHolder> {
    private final Context mContext;
    private final LayoutInflater mLayoutInflater;
    private ArrayList<SortRightYearData> mData;
    private ArrayList<SortRightYear> mYear;

    private OnItemClickListener listener;
    private int positions;
    private String mSeries;
    private String year;

    public interface OnItemClickListener{
        void onClick(SortRightYearData item, int position);
    }

    public SortRightItemAdapter(Context mContext, ArrayList<SortLeft.SortRight.SortRightYear.SortRightYearData> mData, ArrayList<SortLeft.SortRight.SortRightYear> mYear, String mSeries,int positions) {
        mLayoutInflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
        this.mData = mData;
        this.mYear = mYear;
        this.mSeries = mSeries;
        this.positions = positions;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(mLayoutInflater.inflate(R.layout.item_sort_right_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int i) {

        SortRightYearData sortRightYearData = mData.get(i);
        // An empty or null pic shows the logo directly. When a given URL fails to load, error
        // falls back to the same logo.
        if (TextUtils.isEmpty(sortRightYearData.getPic())) {
            Glide.with(mContext).load(R.drawable.logo).centerCrop().into(holder.iv_img);
        } else {
            Glide.with(mContext).load(sortRightYearData.getPic()).centerCrop().error(R.drawable.logo).into(holder.iv_img);
        }
        holder.tv_name.setText(sortRightYearData.getTitle());

        holder.itemView.setOnClickListener(v -> {
            // 根据年份id查出年份名称
            for (int j = 0; j < mYear.size(); j++){
                if (mYear.get(j).getId().equals(sortRightYearData.getYears())){
                    year = mYear.get(j).getYears();
                }
            }

            Intent intent = new Intent(holder.itemView.getContext(), BusinessActivity.class);
            // The "sort" value under "activity" tells BusinessActivity which screen opened it.
            intent.putExtra("activity","sort");
            // The item goes in as an extra, so SortRightYearData must be a type that putExtra
            // accepts, such as Serializable or Parcelable.
            intent.putExtra("goods_sort", sortRightYearData);
            intent.putExtra("series",mSeries);
            intent.putExtra("year",year);
            holder.itemView.getContext().startActivity(intent);
        });

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list shows no tiles.
        return mData==null?0:mData.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_layout;
        ImageView iv_img;
        TextView tv_name;

        MyHolder(View itemView) {
            super(itemView);
            ll_layout = itemView.findViewById(R.id.ll_layout);
            iv_img = itemView.findViewById(R.id.iv_img);
            tv_name = itemView.findViewById(R.id.tv_name);
        }
    }

}
