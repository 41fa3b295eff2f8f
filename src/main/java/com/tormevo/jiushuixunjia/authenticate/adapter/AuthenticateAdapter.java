/*
 * Binds each appraisal post into a row layout with a circular avatar, a nickname, a time, the
 * content, comment and like counts, and a verified/unverified badge. It also sets up a nested
 * three-column grid of the post's images. Tapping any thumbnail opens ImgActivity with the full
 * image list and the tapped index. The delete control's visibility follows the item type, and taps
 * on it are reported through the base adapter's child-click mechanism.
 */
package com.tormevo.jiushuixunjia.authenticate.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormevo.jiushuixunjia.R;
import com.tormevo.jiushuixunjia.authenticate.bean.AppraisalListBean;
import com.tormevo.jiushuixunjia.main.activity.ImgActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AuthenticateAdapter extends BaseQuickAdapter<AppraisalListBean.AppraisalList, BaseViewHolder> implements LoadMoreModule {

    public AuthenticateAdapter(List<AppraisalListBean.AppraisalList> data) {
        super(R.layout.item_authenticateadapter, data);
        // Registering tvDelete routes its taps to whatever OnItemChildClickListener is set on this
        // adapter, rather than to the row's item click.
        addChildClickViewIds(R.id.tvDelete);
    }

    @Override
    protected void convert(BaseViewHolder helper, AppraisalListBean.AppraisalList item) {
        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        ImageView iHeader = helper.getView(R.id.iHeader);
        ImageView ivZan = helper.getView(R.id.ivZan);
        ImageView ivIsCheck = helper.getView(R.id.ivIsCheck);
        // A fresh ImageAdapter and GridLayoutManager are created on every bind, because recycled
        // rows must show the new item's images and cannot keep the old grid's data.
        ImageAdapter imgAdapter = new ImageAdapter(item.getImages(), R.layout.item_imageadapter1);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setAdapter(imgAdapter);

        // The images are copied into an ArrayList for the intent extra; the viewer opens on the
        // tapped thumbnail.
        imgAdapter.setOnItemClickListener((adapter, view, position) -> {
            ArrayList<String> list = new ArrayList<>();
            list.addAll(item.getImages());
            Intent intent = new Intent(getContext(), ImgActivity.class);
            intent.putExtra("url", list);
            intent.putExtra("index", position);
            getContext().startActivity(intent);
        });

        Glide.with(getContext()).asBitmap().load(item.getMember_info().getAvatar()).error(R.drawable.logo)
                .transform(new CircleCrop()).into(iHeader);
        // The badge shows only when type is not "2" and true_or_false is not "0". For example,
        // type "1" with true_or_false "1" shows it, while type "2" hides it whatever the verdict
        // is.
        ivIsCheck.setVisibility(!"2".equals(item.getType()) && !"0".equals(item.getTrue_or_false()) ? View.VISIBLE : View.GONE);
        // Only "1" selects the true icon; every other value, including null, selects the false
        // icon.
        ivIsCheck.setImageResource("1".equals(item.getTrue_or_false()) ? R.mipmap.authenticate_aritcle_true : R.mipmap.authenticate_aritcle_false);
        helper.setText(R.id.tvNameMobile, item.getMember_info().getNickname())
                .setText(R.id.tvTime, item.getCreate_time())
                .setText(R.id.tvContent, item.getContent())
                .setText(R.id.tvPinglun, item.getCom_num())
                .setText(R.id.tvZan, item.getZan_num())
                .setGone(R.id.tvDelete, !(item.getItemType() == 1));

    }
}
