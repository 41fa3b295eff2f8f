/*
 * Binds the back button, list, empty-state text and refresh layout of a SoldOutCommodityActivity
 * to its fields, and sets the same four fields to null on unbind. Each lookup throws when its id
 * is absent, so the layout must contain all four ids, and castView checks each view against the
 * field's type.
 */
package com.tormevo.jiushuixunjia.me.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.tormevo.jiushuixunjia.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class SoldOutCommodityActivity$$ViewBinder<T extends SoldOutCommodityActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
        target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
        view = finder.findRequiredView(source, R.id.rv, "field 'rv'");
        target.rv = finder.castView(view, R.id.rv, "field 'rv'");
        view = finder.findRequiredView(source, R.id.tv_data, "field 'tv_data'");
        target.tv_data = finder.castView(view, R.id.tv_data, "field 'tv_data'");
        view = finder.findRequiredView(source, R.id.smart, "field 'smart'");
        target.smart = finder.castView(view, R.id.smart, "field 'smart'");
    }

    /**
     * Only the field references are cleared; listeners set on these views are left in place.
     */
    @Override
    public void unbind(T target) {
        target.iv_back = null;
        target.rv = null;
        target.tv_data = null;
        target.smart = null;
    }
}
