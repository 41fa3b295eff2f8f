/*
 * Binds the one back-button view of IntegralRuleActivity on bind and clears it to null on unbind.
 * Binding fails with the quoted description if the layout lacks iv_back.
 */
package com.tormevo.jiushuixunjia.me.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.tormevo.jiushuixunjia.R;

public class IntegralRuleActivity$$ViewBinder<T extends com.tormevo.jiushuixunjia.me.activity.IntegralRuleActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
        target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    }

    @Override
    public void unbind(T target) {
        target.iv_back = null;
    }
}
