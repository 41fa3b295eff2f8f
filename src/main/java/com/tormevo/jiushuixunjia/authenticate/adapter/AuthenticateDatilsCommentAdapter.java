/*
 * Displays the replies under one comment by reusing the top-level comment row layout. The like
 * controls and the nested recycler are hidden, so replies never nest further. The name line shows
 * either the author alone or "back_name 回复 nickname" when the reply targets someone. Taps on the
 * reply text are reported as child clicks, which the parent adapter forwards.
 */
package com.tormevo.jiushuixunjia.authenticate.adapter;

import android.widget.ImageView;

import com.tormevo.jiushuixunjia.R;
import com.tormevo.jiushuixunjia.authenticate.bean.CommentsListBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class AuthenticateDatilsCommentAdapter extends BaseQuickAdapter<CommentsListBean.Child_list, BaseViewHolder> implements LoadMoreModule {

    public AuthenticateDatilsCommentAdapter(List<CommentsListBean.Child_list> data) {
        // It shares item_authenticatedatils with the parent, so views that do not apply to replies
        // are hidden in convert.
        super(R.layout.item_authenticatedatils, data);
        addChildClickViewIds(R.id.tvContent);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentsListBean.Child_list item) {
        ImageView iHeader = helper.getView(R.id.iHeader);
        Glide.with(getContext()).asBitmap().load(item.getAvatar()).transform(new CircleCrop()).error(R.drawable.logo).into(iHeader);
        // A null or empty back_name shows only the nickname. For example, back_name "A" and
        // nickname "B" give "A 回复 B".
        helper.setText(R.id.tvName, item.getBack_name() == null||"".equals(item.getBack_name())? item.getNickname() : item.getBack_name() + " 回复 " + item.getNickname())
                .setText(R.id.tvTime, item.getCreate_time())
                .setText(R.id.tvContent, item.getContent())
                .setGone(R.id.ivZan, true)
                .setGone(R.id.tvZan, true)
                .setGone(R.id.commentRecycler, true)
                .setText(R.id.tvContent, item.getContent());
    }

}
