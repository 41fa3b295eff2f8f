/*
 * Lists MyShareBean records with name, picture, a score line and a formatted time. The score line
 * shows the points earned only when getAuth() is 1, and a fixed label otherwise. getCurrentTime
 * turns a timestamp in seconds into local date-time text.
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
import com.tormevo.jiushuixunjia.me.bean.MyShareBean;
import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyShareAdapter extends RecyclerView.Adapter {
    private List<MyShareBean> myShareBeans;

    public MyShareAdapter(List<MyShareBean> myShareBeans) {
        this.myShareBeans = myShareBeans;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyShareVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_share, parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyShareVH vh = (MyShareVH) holder;
        MyShareBean bean = myShareBeans.get(position);
        vh.tv_name.setText(bean.getName());
        // Any auth value other than 1, including 0, takes the else branch.
        if (bean.getAuth() == 1){
            vh.tv_score.setText("+"+bean.getScore()+"积分");
        }else {
            vh.tv_score.setText("未注册");
        }
        // The value is passed to getCurrentTime, which reads it as seconds.
        vh.tv_time.setText(getCurrentTime(Long.valueOf(bean.getTime())));
        Glide.with(vh.itemView.getContext()).load(bean.getPic()).error(R.drawable.logo).into(vh.iv_pic);
    }

    @Override
    public int getItemCount() {
        return myShareBeans.size();
    }

    // timestamp is in seconds
    public String getCurrentTime(long timestamp){
        // A new formatter is made on each call and uses the device's default time zone.
        SimpleDateFormat sdf   =   new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Date takes milliseconds, so seconds are multiplied by 1000, e.g. 1,500 becomes
        // 1,500,000.
        String time    =   sdf.format(new Date(timestamp*1000L));
        return time;
    }

    class MyShareVH extends RecyclerView.ViewHolder {
        public ImageView iv_pic;
        public TextView tv_name;
        public TextView tv_score;
        public TextView tv_time;

        public MyShareVH(@NonNull View itemView) {
            super(itemView);
            iv_pic = itemView.findViewById(R.id.iv_pic);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_score = itemView.findViewById(R.id.tv_score);
            tv_time = itemView.findViewById(R.id.tv_time);
        }
    }
}
