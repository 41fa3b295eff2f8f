/*
 * Shows MeStoreBean records in one row layout, and an int mode chosen at construction switches
 * extra behaviour on. Every row shows creation time, delivery label, title, price and picture, and
 * has a delete button that removes the row here and then reports the goods id. Mode 2 also shows a
 * contact panel with an avatar, nickname, view time and a phone button; mode 3 makes the whole row
 * report its goods value. Three listener interfaces carry these events out, and each must be set
 * before its first tap.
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
import com.tormevo.jiushuixunjia.me.bean.MeStoreBean;
import com.bumptech.glide.Glide;

import java.util.List;

public class MeStoreTwoAdapter extends RecyclerView.Adapter {
    /**
     * Public and shared with the caller; the delete button removes entries from this list
     * directly.
     */
    public List<MeStoreBean> meStoreBeanList;
    /**
     * Mode read on every bind: 2 turns on the contact panel, 3 the row tap, and any other value
     * gives only the base row.
     */
    public int type;
    private OnDelete onDelete;
    private OnToPhone onToPhone;
    private OnListener onListener;

    public MeStoreTwoAdapter(List<MeStoreBean> meStoreBeanList, int type) {
        this.meStoreBeanList = meStoreBeanList;
        this.type = type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout_ attributes on the item's root, so the
        // layout manager's default row parameters apply.
        return new MeStoreVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_me_store,null,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MeStoreBean bean = meStoreBeanList.get(position);
        MeStoreVH vh = (MeStoreVH) holder;
        vh.tv_create_time.setText(bean.getCreate_time_text());
        // getType() must parse as an integer; values other than 0 and 1 set no label.
        if (Integer.parseInt(bean.getType()) == 0){
            vh.tv_count.setText("快递");
        }else if (Integer.parseInt(bean.getType()) == 1){
            vh.tv_count.setText("自提");
        }

        vh.tv_name.setText(bean.getTitle());
        vh.tv_price.setText(bean.getPrice());
        Glide.with(vh.itemView.getContext()).load(bean.getSpec_pic()).error(R.mipmap.icon_jiu_circle).into(vh.iv_pic);

        // Hidden by default for every mode; the mode 2 branch below turns it back on after this.
        vh.rel_be_contacted.setVisibility(View.GONE);
        // The tap removes the bound position from the list, redraws all rows, and only then sends
        // the goods id to onDelete. That id must parse as an integer.
        vh.tv_delete.setOnClickListener(v -> {
            meStoreBeanList.remove(position);
            notifyDataSetChanged();
            onDelete.onClick(Integer.parseInt(bean.getGoods_id()));
        });

        if (type == 2){
            vh.rel_be_contacted.setVisibility(View.VISIBLE);
            // Only an avatar equal to this one fixed URL loads into iv_head_portrait, and hides
            // iv_head_portrait2 that a reused row may show. Any other avatar hides
            // iv_head_portrait and loads into iv_head_portrait2. getAvatar() must not be null, or
            // equals throws.
            if (bean.getAvatar().equals("http://images.example/0fff78383386e97da04dadd6ec01bce5.png?v=396486")){
                vh.iv_head_portrait.setVisibility(View.VISIBLE);
                vh.iv_head_portrait2.setVisibility(View.GONE);
                Glide.with(vh.itemView.getContext()).load(bean.getAvatar()).error(R.drawable.logo).into(vh.iv_head_portrait);
            }else {
                vh.iv_head_portrait.setVisibility(View.GONE);
                vh.iv_head_portrait2.setVisibility(View.VISIBLE);
                Glide.with(vh.itemView.getContext()).load(bean.getAvatar()).error(R.drawable.logo).into(vh.iv_head_portrait2);
            }
            vh.tv_user_name.setText(bean.getNickname());
            // getUser_time() is shown as given, with a fixed suffix added and no formatting.
            vh.tv_time.setText(bean.getUser_time() + "查看");
            // The bottom divider is hidden only in mode 2 rows.
            vh.view_bottom.setVisibility(View.GONE);
            vh.iv_phone.setOnClickListener(v -> {
                // Passes the raw mobile string to the listener; nothing is checked or dialled
                // here.
                onToPhone.onClick(bean.getMobile());
            });
        }

        // The whole-row tap is bound only in mode 3, and it passes getGoods() through unchanged.
        if (type ==3){
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onListener.onClick(bean.getGoods());
                }
            });
        }
    }

    public void setOnDelete(OnDelete onDelete){
        this.onDelete = onDelete;
    }

    public void setOnListener(OnListener onListener){
        this.onListener = onListener;
    }

    public void setOnToPhone(OnToPhone onToPhone){
        this.onToPhone = onToPhone;
    }

    @Override
    public int getItemCount() {
        return meStoreBeanList.size();
    }

    class MeStoreVH extends RecyclerView.ViewHolder {
        public TextView tv_create_time;
        public TextView tv_delete;
        public TextView tv_name;
        public TextView tv_price;
        public TextView tv_count;
        public ImageView iv_pic;
        public RelativeLayout rel_be_contacted;

        public TextView tv_user_name;
        public TextView tv_time;
        public ImageView iv_phone;
        public View view_bottom;

        public ImageView iv_head_portrait;
        public ImageView iv_head_portrait2;

        public MeStoreVH(@NonNull View itemView) {
            super(itemView);
            tv_create_time = itemView.findViewById(R.id.tv_create_time);
            tv_delete = itemView.findViewById(R.id.tv_delete);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_count = itemView.findViewById(R.id.tv_count);
            iv_pic = itemView.findViewById(R.id.iv_pic);
            rel_be_contacted = itemView.findViewById(R.id.rel_be_contacted);

            iv_head_portrait = itemView.findViewById(R.id.iv_head_portrait);
            iv_head_portrait2 = itemView.findViewById(R.id.iv_head_portrait2);
            tv_user_name = itemView.findViewById(R.id.tv_user_name);
            tv_time = itemView.findViewById(R.id.tv_time);
            iv_phone = itemView.findViewById(R.id.iv_phone);
            view_bottom = itemView.findViewById(R.id.view_bottom);
        }
    }

    public interface OnDelete{
        void onClick(int id);
    }

    public interface OnToPhone{
        void onClick(String phone);
    }

    public interface OnListener{
        void onClick(String goods);
    }
}
