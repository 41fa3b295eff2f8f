/*
 * Drives a six-slot picture grid over a shared LocalMedia list plus one extra row, which is the
 * add cell until the list is full. Deleting is not done here: the delete button passes the row
 * position to OnChangeCount, so the owner must change the list and notify the adapter. Pictures
 * load from getRealPath(). The add cell shows the count out of six and asks OpenPhotoAlbum to pick
 * as many as slots remain.
 */
package com.tormevo.jiushuixunjia.me.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tormevo.jiushuixunjia.R;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class MorePicAdapter extends RecyclerView.Adapter {
    private List<LocalMedia> picLists;
    private OpenPhotoAlbum openPhotoAlbum;
    private OnChangeCount onChangeCount;

    public MorePicAdapter(List<LocalMedia> picLists) {
        this.picLists = picLists;
    }

    /**
     * Example: with no pictures there is one row, and position 0 equals the size, so it is type 2,
     * the add cell. With 6 pictures, rows 0 to 5 are type 1 and row 6 is type 3, the layout with
     * no add action.
     */
    @Override
    public int getItemViewType(int position) {
        if (position < 6) {
            if (picLists.size() == position) {
                return 2;
            }
            return 1;
        }
        return 3;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new MorePicVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_morepic_show, parent, false));
        } else if (viewType == 2) {
            return new MorePicVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_morepic_open, parent, false));
        }
        return new MorePicVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_morepic_noshow, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MorePicVH vh = (MorePicVH) holder;
        int type = getItemViewType(position);
        if (type == 1) {
            Glide.with(vh.itemView.getContext()).load(picLists.get(position).getRealPath()).into(vh.iv_pic);
            vh.iv_del.setOnClickListener(v -> {
                // Only reports the position; picLists is left untouched, so the row stays until
                // the listener removes the item and notifies the adapter.
                onChangeCount.changeCount(position);
            });
        } else if (type == 2) {
            vh.tv_picture_count.setText("+ 门店照片 (" + picLists.size() + "/6)");
            vh.rel_open.setOnClickListener(v -> {
                // Remaining capacity, e.g. 2 pictures gives 4. It is at least 1, because the add
                // cell only exists while the size is under 6.
                int count = 6 - picLists.size();
                openPhotoAlbum.openPA(count);
            });
        }
    }

    @Override
    public int getItemCount() {
        // One row more than there are pictures: the add cell, or the type 3 row once six are
        // picked.
        return picLists.size() + 1;
    }

    public void setOpenPhotoAlbum(OpenPhotoAlbum openPhotoAlbum) {
        this.openPhotoAlbum = openPhotoAlbum;
    }

    public void setOnChangeCount(OnChangeCount onChangeCount){
        this.onChangeCount = onChangeCount;
    }

    public interface OnChangeCount {
        void changeCount(int position);
    }

    public interface OpenPhotoAlbum {
        void openPA(int count);
    }

    class MorePicVH extends RecyclerView.ViewHolder {
        private ImageView iv_del;
        private ImageView iv_pic;
        private TextView tv_picture_count;
        private RelativeLayout rel_open;

        public MorePicVH(@NonNull View itemView) {
            super(itemView);
            iv_del = itemView.findViewById(R.id.iv_del);
            iv_pic = itemView.findViewById(R.id.iv_pic);
            tv_picture_count = itemView.findViewById(R.id.tv_picture_count);
            rel_open = itemView.findViewById(R.id.rel_open);
        }
    }
}
