/*
 * Drives a picture grid for up to six picked media items plus one trailing row that opens the
 * album. getItemViewType sorts positions into three kinds: a picked picture (1), the add cell at
 * the index equal to the list size (2), and a fallback layout for positions 6 and above (3).
 * Deleting a picture edits the shared list in place and redraws every row. The add cell asks
 * OpenPhotoAlbum to pick as many pictures as slots remain.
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

public class IdeaMorePicAdapter extends RecyclerView.Adapter {
    private List<LocalMedia> picLists;
    private OpenPhotoAlbum openPhotoAlbum;

    public IdeaMorePicAdapter(List<LocalMedia> picLists) {
        this.picLists = picLists;
    }

    /**
     * Example: with 3 pictures there are 4 rows; positions 0 to 2 give 1, and position 3, equal to
     * the size, gives 2. With 6 pictures, position 6 is the extra row, and since it is not below 6
     * it gets 3 instead of the add cell.
     */
    @Override
    public int getItemViewType(int position) {
        if (position < 6){
            if (picLists.size() == position){
                return 2;
            }
            return 1;
        }
        return 3;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1){
            return new MorePicVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_morepic_show,parent,false));
        }else if (viewType == 2){
            return new MorePicVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_idea_morepic_open,parent,false));
        }
        return new MorePicVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_morepic_noshow,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MorePicVH vh = (MorePicVH) holder;
        // Type 3 rows match neither branch below, so nothing is bound to them.
        int type = getItemViewType(position);
        if (type == 1){
            Glide.with(vh.itemView.getContext()).load(picLists.get(position).getPath()).into(vh.iv_pic);
            vh.iv_del.setOnClickListener(v -> {
                //删除当前这条
                picLists.remove(position);
                // A full redraw is used because every later row moves up one position and the add
                // cell's count text changes too.
                notifyDataSetChanged();
            });
        }else if (type == 2){
            vh.tv_picture_count.setText("上传照片  ("+picLists.size()+"/6)");
            vh.rel_open.setOnClickListener(v -> {
                // Slots left out of six, e.g. 4 pictures leaves 2. The add cell only appears while
                // the size is under 6, so this is at least 1.
                int count = 6 - picLists.size();
                openPhotoAlbum.openPA(count);
            });
        }
    }

    @Override
    public int getItemCount() {
        return picLists.size() + 1;
    }

    public void setOpenPhotoAlbum(OpenPhotoAlbum openPhotoAlbum){
        this.openPhotoAlbum = openPhotoAlbum;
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

    public interface OpenPhotoAlbum{
        void openPA(int count);
    }
}
