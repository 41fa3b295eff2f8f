/*
 * Shows score history rows through BaseQuickAdapter with load-more: a time, a description and a
 * signed score.
 */
package com.tormevo.jiushuixunjia.me.adapter;

import com.tormevo.jiushuixunjia.R;
import com.tormevo.jiushuixunjia.me.bean.MyIntegralBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class MyIntegralAdapter extends BaseQuickAdapter<MyIntegralBean, BaseViewHolder> implements LoadMoreModule {
    public MyIntegralAdapter(List<MyIntegralBean> data) {
        super(R.layout.item_my_integral, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, MyIntegralBean bean) {
        holder.setText(R.id.tv_time,bean.getCreate_time_text())
                .setText(R.id.tv_type,bean.getText());
        // The sign depends on the record type: 0, 4 and 5 get a plus and 1 to 3 a minus, e.g. type
        // 2 with score 10 shows "-10". Any other type sets no count.
        switch (bean.getType()){
            case 0:
            case 4:
            case 5:
                holder.setText(R.id.tv_count,"+"+bean.getScore());
                break;
            case 1:
            case 2:
            case 3:
                holder.setText(R.id.tv_count,"-"+bean.getScore());
                break;
        }
    }
}
