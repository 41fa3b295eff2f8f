/*
 * Binds search results into item_search_later rows through BaseQuickAdapter, which inflates the
 * layout and calls convert once for each item. LoadMoreModule adds the library's load-more support
 * for paging.
 */
package com.tormevo.jiushuixunjia.home.adapter;

import android.widget.ImageView;

import com.tormevo.jiushuixunjia.R;
import com.tormevo.jiushuixunjia.home.bean.NewSearchBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class SearchLaterListAdapter extends BaseQuickAdapter<NewSearchBean.ContentBean, BaseViewHolder> implements LoadMoreModule {


    public SearchLaterListAdapter(List<NewSearchBean.ContentBean> data) {
        super(R.layout.item_search_later, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewSearchBean.ContentBean item) {
        ImageView ivPic = helper.getView(R.id.ivPic);
        // Only the first picture is loaded. R.drawable.logo is shown when loading fails or the item
        // has no picture.
        Glide.with(getContext()).asBitmap().load(item.getPic() == null || item.getPic().isEmpty() ? null : item.getPic().get(0)).error(R.drawable.logo).into(ivPic);
        // The price reads as a market label: a max price of "120" shows "今日行情120元", and a null max
        // price would show as the text "null".
        helper.setText(R.id.tv_title,item.getTitle())
                .setText(R.id.tv_price,"今日行情"+item.getMax_price()+"元");
    }
}
