/*
 * Builds the right column of the sort screen. Each row is one series, showing its name, a
 * horizontal TimeAdapter strip of the series' years and a three-column grid of goods. On bind the
 * years are copied into SortRightYear objects and the first is marked selected. The grid is then
 * filled from the children whose years text matches the selected year. Tapping a year makes
 * TimeAdapter call back here; the callback refills that row's functionList for the new year and
 * installs a fresh SortRightItemAdapter. The fields adapter, functionAdapter, mYear and positions
 * are overwritten on every bind, so they hold the values of the row bound last.
 */
package com.tormevo.jiushuixunjia.sort.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormevo.jiushuixunjia.R;
import com.tormevo.jiushuixunjia.sort.MyClass.SortLeft;
import com.tormevo.jiushuixunjia.sort.MyClass.SortLeft.SortRight;
import com.tormevo.jiushuixunjia.sort.MyClass.SortLeft.SortRight.SortRightYear;

import java.util.ArrayList;

public class SortRightAdapter extends RecyclerView.Adapter<SortRightAdapter.MyHolder> {
    private final Context mContext;
    private final LayoutInflater mLayoutInflater;
    private ArrayList<SortRight> mData;
    private ArrayList<SortRightYear> mYear;

    private OnItemClickListener listener;
    private OnItemLongClickListener longClickListener;
    private TimeAdapter adapter;
    private SortRightItemAdapter functionAdapter;
    private int positions = 0;

    public interface OnItemClickListener {
        void onClick(int position);
    }
    public interface OnItemLongClickListener {
        void onClick(int position);
    }

    public SortRightAdapter(Context mContext, ArrayList<SortRight> mData) {
        mLayoutInflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(mLayoutInflater.inflate(R.layout.item_sort_right, parent, false));
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBindViewHolder(MyHolder holder, int i) {
        SortRight sortRight = mData.get(i);
        holder.tv_sort_text.setText(sortRight.getSeries());

        String series = sortRight.getSeries();

        // Year objects are rebuilt on every bind, each taking a child's id and years text, so a
        // rebound row starts again with the first year selected.
        mYear = new ArrayList<>();
        for (int j = 0; j < sortRight.getChild().size(); j++) {
            mYear.add(new SortLeft.SortRight.SortRightYear(sortRight.getChild().get(j).getId(), sortRight.getChild().get(j).getYears()));
        }

        ArrayList<SortLeft.SortRight.SortRightYear.SortRightYearData> functionList = new ArrayList<>();
        ArrayList<SortLeft.SortRight.SortRightYear> timeList = new ArrayList<>();

        // timeList holds the same objects as mYear, so a setSelect call on either list shows in
        // both. The strip and the click callback below both read timeList.
        timeList.addAll(mYear);
        adapter = new TimeAdapter(timeList, mContext);
        holder.timeRecycler.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.timeRecycler.setLayoutManager(layoutManager);
        adapter.notifyDataSetChanged();
        // Only a non-empty year list gets a default selection. The strip was given its adapter
        // just above and draws the flag when it is next laid out.
        if (mYear != null) {
            if (mYear.size() > 0) {
                mYear.get(0).setSelect(true);
                positions = 0;
            }
        }

        // With positions at 0 the break never fires. Every child whose years text equals the first
        // year's text adds its goods. Example: children with years A, B, A put the goods of
        // children 0 and 2 in the grid.
        for (int j = 0; j < sortRight.getChild().size(); j++) {
            if (positions > j) {
                break;
            }
            if (mYear.get(positions).getYears().equals(sortRight.getChild().get(j).getYears())) {
                functionList.addAll(sortRight.getChild().get(j).getChild());
            }
        }

        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        holder.rv_layout.setLayoutManager(gridLayoutManager);
        // The year list and series name go to the item adapter, which uses them to build the
        // extras for a goods tap.
        functionAdapter = new SortRightItemAdapter(mContext, functionList, timeList, series, positions);
        holder.rv_layout.setAdapter(functionAdapter);

        adapter.setClick(new TimeAdapter.onClick() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void click(int clickedPosition) {
                // A position past the end of timeList shows a toast and refills functionList for
                // the year at positions. It returns without changing the selection or the grid
                // adapter.
                if (clickedPosition >= timeList.size()) {
                    Toast.makeText(mContext, "该页面下暂无商品", Toast.LENGTH_SHORT).show();
                    functionList.clear();
                    for (int j = 0; j < sortRight.getChild().size(); j++) {
                        if (timeList.get(positions).getYears().equals(sortRight.getChild().get(j).getYears())) {
                            functionList.addAll(sortRight.getChild().get(j).getChild());
                        }
                    }
                    return;
                }
                // Only the tapped year is set true here. TimeAdapter clears the other flags itself
                // after this callback returns.
                timeList.get(clickedPosition).setSelect(true);

                positions = clickedPosition;

                // functionList is cleared and refilled in place for the chosen year, with the same
                // text matching as the initial fill. A new grid manager and a new item adapter are
                // then set, so the grid shows the new goods.
                functionList.clear();
                for (int j = 0; j < sortRight.getChild().size(); j++) {
                    if (timeList.get(positions).getYears().equals(sortRight.getChild().get(j).getYears())) {
                        functionList.addAll(sortRight.getChild().get(j).getChild());
                    }
                }

                GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
                holder.rv_layout.setLayoutManager(gridLayoutManager);
                functionAdapter = new SortRightItemAdapter(mContext, functionList, timeList, series, positions);
                holder.rv_layout.setAdapter(functionAdapter);
            }
        });
        OnClick(holder, i);
    }

    private void OnClick(MyHolder holder, final int position) {
        holder.ll_layout.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(position);
                // adapter is the TimeAdapter of the row bound last, so this refreshes that strip
                // whichever row was tapped.
                adapter.notifyDataSetChanged();
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
    public void setOnItemLongClickListener(OnItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    @Override
    public int getItemCount() {
        // A null series list shows no rows.
        return mData==null?0:mData.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_sort_layout;
        TextView tv_sort_text;
        RecyclerView rv_layout;
        LinearLayout ll_layout;
        RecyclerView timeRecycler;

        MyHolder(View itemView) {
            super(itemView);
            ll_sort_layout = itemView.findViewById(R.id.ll_sort_layout);
            tv_sort_text = itemView.findViewById(R.id.tv_sort_text);
            rv_layout = itemView.findViewById(R.id.rv_layout);
            ll_layout = itemView.findViewById(R.id.ll_layout);
            timeRecycler = itemView.findViewById(R.id.time_recycler);
        }
    }

}
