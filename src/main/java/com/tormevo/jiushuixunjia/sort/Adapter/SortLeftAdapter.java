/*
 * Drives the left column of the sort screen, with one row per SortLeft brand. The selected row
 * shows its indicator on a white background with bold size 17 text. The other rows get a grey
 * background and normal size 14 text. Selection is held in each item's seleter flag. A row tap is
 * acted on only when a click listener is set: the listener gets the position first, then
 * setTagIndex marks that row alone and redraws the list.
 */
package com.tormevo.jiushuixunjia.sort.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tormevo.jiushuixunjia.R;
import com.tormevo.jiushuixunjia.sort.MyClass.SortLeft;

import java.util.ArrayList;

public class SortLeftAdapter extends RecyclerView.Adapter<SortLeftAdapter.MyHolder> {
    private final Context mContext;
    private final LayoutInflater mLayoutInflater;
    private ArrayList<SortLeft> mData;

    private RecyclerView rvRight;
    private OnItemClickListener listener;
    private OnItemLongClickListener longClickListener;
    public interface OnItemClickListener {
        void onClick(int position);
    }
    public interface OnItemLongClickListener {
        void onClick(int position);
    }

    public SortLeftAdapter(Context mContext, ArrayList<SortLeft> mData) {
        mLayoutInflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(mLayoutInflater.inflate(R.layout.item_sort_left, parent, false));
    }

    @Override
    public void onBindViewHolder(MyHolder holder, final int position) {
        SortLeft item = mData.get(position);
        holder.tv_sort_text.setText(item.getBrand());
        if(item.isSeleter()) {
            holder.v_sort_is.setVisibility(View.VISIBLE);
            holder.rl_sort_layout.setBackgroundColor(Color.parseColor("#ffffff"));
            holder.tv_sort_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            holder.tv_sort_text.setTextSize(17);
        } else {
            holder.v_sort_is.setVisibility(View.GONE);
            holder.rl_sort_layout.setBackgroundColor(Color.parseColor("#eeeeee"));
            holder.tv_sort_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            holder.tv_sort_text.setTextSize(14);
        }
        // Listeners are reattached on each bind, so a recycled row always reports the position it
        // currently shows.
        OnClick(holder, position);
    }

    private void OnClick(MyHolder holder, final int position) {
        holder.ll_layout.setOnClickListener(v -> {
            // Without a listener a tap changes nothing, not even the highlighted row.
            if (listener != null) {
                listener.onClick(position);
                setTagIndex(position);
            }
        });
    }
    /**
     * Sets seleter only on the item at index and clears it on the rest. Example: 4 brands and
     * index 2 give false, false, true, false. Any index outside the list clears all four.
     * notifyDataSetChanged rebinds every row, so the old and new selections both restyle.
     */
    public void setTagIndex(int index) {
        for (int i = 0; i < mData.size(); i++) {
            if(index == i) {
                mData.get(i).setSeleter(true);
            } else {
                mData.get(i).setSeleter(false);
            }
        }
        this.notifyDataSetChanged();
    }
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
    public void setOnItemLongClickListener(OnItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return mData==null?0:mData.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        View v_sort_is;
        TextView tv_sort_text;
        RelativeLayout rl_sort_layout;
        LinearLayout ll_layout;

        MyHolder(View itemView) {
            super(itemView);
            rl_sort_layout = itemView.findViewById(R.id.rl_sort_layout);
            v_sort_is = itemView.findViewById(R.id.v_sort_is);
            tv_sort_text = itemView.findViewById(R.id.tv_sort_text);
            ll_layout = itemView.findViewById(R.id.ll_layout);
        }
    }

}
