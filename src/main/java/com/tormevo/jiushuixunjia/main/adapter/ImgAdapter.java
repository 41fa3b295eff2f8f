/*
 * Shows a list of picked LocalMedia images as center-cropped, rounded thumbnails, each with a
 * delete button. The adapter keeps the list reference it is given, so a delete removes the entry
 * from the caller's list as well. It then tells RecyclerView only that one item was removed.
 */
package com.tormevo.jiushuixunjia.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.tormevo.jiushuixunjia.R;
import com.tormevo.jiushuixunjia.util.GlideRoundTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class ImgAdapter extends RecyclerView.Adapter<ImgAdapter.MyHolder> {
    private final Context mContext;
    private final LayoutInflater mLayoutInflater;
    private int index = 0;
    private List<LocalMedia> mData;

    public ImgAdapter(Context context, List<LocalMedia> data) {
        mLayoutInflater = LayoutInflater.from(context);
        mContext = context;
        mData = data;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyHolder myholder = null;
        if (viewType == 1) {
            myholder = new MyHolder(mLayoutInflater.inflate(R.layout.adapter_img_layout, parent, false));
        }
        return myholder;
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        LocalMedia data = mData.get(position);
        // Transforms apply in the given order, so the corners are rounded on the image after it
        // has been cropped.
        Glide.with(mContext).load(data.getPath()).transform(new CenterCrop(), new GlideRoundTransform
                (mContext, 7))
                .into(holder.iv_img);
        OnClick(holder, position);
    }

    private void OnClick(MyHolder holder, int position) {
        holder.iv_del.setOnClickListener(view -> {
            // current position, the bound one may be stale after earlier removals
            int current = holder.getAdapterPosition();
            // NO_POSITION means the holder no longer matches an item, for example while its
            // removal is animating, so that tap is dropped.
            if (current == RecyclerView.NO_POSITION) {
                return;
            }
            mData.remove(current);
            // After this, later rows shift down one index. For example, removing position 1 of 4
            // makes the old position 2 report 1, which is why the click reads getAdapterPosition.
            notifyItemRemoved(current);
        });
    }

    @Override
    public int getItemCount() {
        // A null list is shown as zero items instead of failing.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 to 5 return type 1 and every later position returns type 2.
        if (position < 6) {
            return 1;
        } else
            return 2;
    }

    class MyHolder extends RecyclerView.ViewHolder {
        ImageView iv_del, iv_img;

        MyHolder(final View itemView) {
            super(itemView);
            iv_del = itemView.findViewById(R.id.iv_del);
            iv_img = itemView.findViewById(R.id.iv_img);
        }
    }
}
