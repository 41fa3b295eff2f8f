/*
 * Lists tags in a RecyclerView and styles the one marked selected. The selected tag gets size 20
 * bold text and shows its indicator view; the others get size 14 normal text with the indicator
 * gone. Selection lives in each HomeTag's seleter flag, not in the adapter. Tapping a tag calls
 * setTagIndex to mark only that tag and redraw, then passes the position to the click listener.
 */
package com.tormevo.jiushuixunjia.sort.Adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tormevo.jiushuixunjia.R;
import com.tormevo.jiushuixunjia.sort.MyClass.HomeTag;

import java.util.ArrayList;

public class HomeTagAdapter extends RecyclerView.Adapter<HomeTagAdapter.MyHolder> {
    private OnItemClickListener listener;
    private ArrayList<HomeTag> mData;
    private int index = 0;

    public interface OnItemClickListener {
        void onClick(int index);
    }

    public HomeTagAdapter(ArrayList<HomeTag> mData) {
        this.mData = mData;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.main_item_tag, parent, false));
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        HomeTag data = mData.get(position);
        if(data.isSeleter()) {
            holder.tv_text.setTextSize(20);
            holder.tv_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            holder.tv_view.setVisibility(View.VISIBLE);
        } else {
            holder.tv_text.setTextSize(14);
            holder.tv_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            holder.tv_view.setVisibility(View.GONE);
        }
        holder.tv_text.setText(data.getText());
        // The position is the one captured at bind time. The listener is called after the
        // selection changes, so setOnItemClickListener has to be called before any tag is tapped.
        holder.tv_text.setOnClickListener(v -> {
            setTagIndex(position);
            listener.onClick(position);
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the flag on the item at index and clears it on every other item. Example: with 3 tags
     * and index 1 the flags become false, true, false. An index outside 0 to size-1 leaves all
     * tags unselected. notifyDataSetChanged then rebinds every row with the new styles.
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

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        return mData==null?0:mData.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView tv_text;
        View tv_view;

        MyHolder(View itemView) {
            super(itemView);
            tv_text = itemView.findViewById(R.id.tv_text);
            tv_view = itemView.findViewById(R.id.tv_view);
        }
    }
}
