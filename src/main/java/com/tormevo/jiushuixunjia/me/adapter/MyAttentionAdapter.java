/*
 * Lists followed items from MyAttentionDaoBean records, each with a picture and a title. Tapping a
 * row sends the whole bean to onClickListener. The cancel button removes the row from the shared
 * list, deletes the matching record through MyAttentionDao, and then gives CancelAttentionClick
 * the position, attention id and spec. Both listeners must be set before their first taps.
 */
package com.tormevo.jiushuixunjia.me.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tormevo.jiushuixunjia.R;
import com.tormevo.jiushuixunjia.sqlite.bean.MyAttentionDaoBean;
import com.tormevo.jiushuixunjia.sqlite.dao.MyAttentionDao;
import com.bumptech.glide.Glide;

import java.util.List;

public class MyAttentionAdapter extends RecyclerView.Adapter {
    /**
     * Public and shared with the caller; cancelling removes entries from this list directly.
     */
    public List<MyAttentionDaoBean> myAttentionBeanList;
    private onClickListener onClickListener;
    private CancelAttentionClick cancelAttentionClick;

    public MyAttentionAdapter(List<MyAttentionDaoBean> myAttentionBeanList) {
        this.myAttentionBeanList = myAttentionBeanList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyAttentionVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_attention, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyAttentionVH vh = (MyAttentionVH) holder;
        MyAttentionDaoBean bean = myAttentionBeanList.get(position);
        vh.tv_name.setText(bean.getTitle());
        Glide.with(vh.itemView.getContext()).load(bean.getPic()).error(R.mipmap.icon_jiu_circle).into(vh.iv_image);
        // Steps run in order: the list and screen change first, then the stored record is deleted
        // by attention id, then the listener is told. All three use the position and bean captured
        // at bind time.
        vh.tv_cancel_attention.setOnClickListener(v -> {
            myAttentionBeanList.remove(position);
            notifyDataSetChanged();
            // The dao is fetched through getInstance with the row's Context on each tap, not held
            // by the adapter.
            MyAttentionDao dao = MyAttentionDao.getInstance(vh.itemView.getContext());
            dao.myAttentionDelete(bean.getAttention_id());
            cancelAttentionClick.onClick(position,bean.getAttention_id(),bean.getSpec());
        });

        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onClick(bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return myAttentionBeanList.size();
    }

    public void setOnClickListener(onClickListener onClickListener){
        this.onClickListener = onClickListener;
    }

    public void setOnCancelAttentionClick(CancelAttentionClick cancelAttentionClick){
        this.cancelAttentionClick = cancelAttentionClick;
    }

    public interface onClickListener{
        void onClick(MyAttentionDaoBean bean);
    }

    public interface CancelAttentionClick{
        void onClick(int position,int attentionId,String spec);
    }

    class MyAttentionVH extends RecyclerView.ViewHolder {
        private ImageView iv_image;
        private TextView tv_name;
        private TextView tv_cancel_attention;

        public MyAttentionVH(@NonNull View itemView) {
            super(itemView);
            iv_image = itemView.findViewById(R.id.iv_image);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_cancel_attention = itemView.findViewById(R.id.tv_cancel_attention);
        }
    }
}
