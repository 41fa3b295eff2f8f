/*
 * Butter Knife binding for MoreCommodityActivity: bind finds the back button, the grid and the
 * refresh layout by id and casts each into the activity's package-visible field. findRequiredView
 * fails if an id is missing from the layout, and the quoted field name is used in its message.
 * unbind nulls all three fields so they stop holding views.
 */
package com.tormevo.jiushuixunjia.home.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.tormevo.jiushuixunjia.R;

// Generated code from Butter Knife. Do not modify!
public class MoreCommodityActivity$$ViewBinder<T extends com.tormevo.jiushuixunjia.home.activity.MoreCommodityActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.rv_today, "field 'rv_today'");
    target.rv_today = finder.castView(view, R.id.rv_today, "field 'rv_today'");
    view = finder.findRequiredView(source, R.id.smart, "field 'smart'");
    target.smart = finder.castView(view, R.id.smart, "field 'smart'");
  }

  @Override public void unbind(T target) {
    target.iv_back = null;
    target.rv_today = null;
    target.smart = null;
  }
}
