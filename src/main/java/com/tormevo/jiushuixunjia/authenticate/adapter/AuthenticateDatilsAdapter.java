/*
 * Renders top-level comments under a post, each with a circular avatar, a name, a time, text and a
 * like count/state. Below each comment it builds a nested list of that comment's replies using
 * AuthenticateDatilsCommentAdapter. Taps on the like area and on the comment text are exposed as
 * child clicks. Taps on a reply's text are forwarded through the ChildClick callback with that
 * reply's comments_id and nickname.
 */
package com.tormevo.jiushuixunjia.authenticate.adapter;

import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormevo.jiushuixunjia.R;
import com.tormevo.jiushuixunjia.authenticate.bean.CommentsListBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class AuthenticateDatilsAdapter extends BaseQuickAdapter<CommentsListBean.Content, BaseViewHolder> implements LoadMoreModule {
    /**
     * This must be set before a reply's text can be tapped, because the nested listener calls it
     * with no null check.
     */
    private ChildClick childClick;
    public void setChildClick(ChildClick childClick){
        this.childClick=childClick;
    }

    public AuthenticateDatilsAdapter(List<CommentsListBean.Content> data) {
        super(R.layout.item_authenticatedatils, data);
        addChildClickViewIds(R.id.rlZan,R.id.tvContent);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentsListBean.Content item) {
        ImageView iHeader = helper.getView(R.id.iHeader);
        RecyclerView commentRecycler = helper.getView(R.id.commentRecycler);
        ImageView ivZan = helper.getView(R.id.ivZan);
        Glide.with(getContext()).asBitmap().load(item.getAvatar()).transform(new CircleCrop()).error(R.drawable.logo).into(iHeader);
        helper.setText(R.id.tvName, item.getNickname())
                .setText(R.id.tvTime, item.getCreate_time())
                .setText(R.id.tvZan, "" + item.getZan_num())
                .setGone(R.id.commentRecycler, item.getChild_list().size() <= 0)
                .setText(R.id.tvContent, item.getContent());
        // A value of 0 means not liked; any other value shows the liked icon.
        ivZan.setImageResource(item.getMy_is_zan() == 0 ? R.mipmap.icon_zan_false : R.mipmap.icon_zan_true);
        // A new nested adapter is built per bind so that a recycled row never shows the previous
        // comment's replies.
        AuthenticateDatilsCommentAdapter authenticateDatilsCommentAdapter = new AuthenticateDatilsCommentAdapter(item.getChild_list());
        commentRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        commentRecycler.setAdapter(authenticateDatilsCommentAdapter);

        authenticateDatilsCommentAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The position indexes the nested reply list, not this adapter's list, so the cast
            // targets Child_list.
            CommentsListBean.Child_list data = (CommentsListBean.Child_list) adapter.getData().get(position);
            childClick.OnClick(data.getComments_id(),data.getNickname());
        });
    }
    /**
     * This callback receives the tapped reply's comments_id and nickname, for example to start a
     * reply addressed to that person.
     */
    public interface ChildClick {
        void OnClick(String  comments_id,String nickName);
    }

}
