/*
 * Fills MyAttentionActivity's back button, list and empty-state text from its layout, and nulls
 * all three in unbind. ButterKnife.bind in the activity's onCreate triggers bind. Each id must
 * exist, or findRequiredView fails with the quoted field description.
 */
package com.tormevo.jiushuixunjia.me.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.tormevo.jiushuixunjia.R;

public class MyAttentionActivity$$ViewBinder<T extends com.tormevo.jiushuixunjia.me.activity.MyAttentionActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
        target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
        view = (View) finder.findRequiredView(source, R.id.rv, "field 'rv'");
        target.rv = finder.castView(view, R.id.rv, "field 'rv'");
        view = (View) finder.findRequiredView(source, R.id.tv_data, "field 'tv_data'");
        target.tv_data = finder.castView(view, R.id.tv_data, "field 'tv_data'");
    }

    @Override
    public void unbind(T target) {
        // These are the same three fields bind set, cleared in the same order.
        target.iv_back = null;
        target.rv = null;
        target.tv_data = null;
    }
}
