/*
 * Fills the five view fields of MyIntegralActivity from its layout through ButterKnife's Finder
 * and clears them again. bind looks each id up and casts the view to the field's declared type;
 * unbind sets the same five fields to null so the activity no longer holds its views.
 */
package com.tormevo.jiushuixunjia.me.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.tormevo.jiushuixunjia.R;

public class MyIntegralActivity$$ViewBinder<T extends com.tormevo.jiushuixunjia.me.activity.MyIntegralActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout, and the quoted text names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.tv_integral_rule, "field 'tv_integral_rule'");
    target.tv_integral_rule = finder.castView(view, R.id.tv_integral_rule, "field 'tv_integral_rule'");
    view = finder.findRequiredView(source, R.id.tv_show_score, "field 'tv_show_score'");
    target.tv_show_score = finder.castView(view, R.id.tv_show_score, "field 'tv_show_score'");
    view = finder.findRequiredView(source, R.id.tv_recharge, "field 'tv_recharge'");
    target.tv_recharge = finder.castView(view, R.id.tv_recharge, "field 'tv_recharge'");
    view = finder.findRequiredView(source, R.id.rv, "field 'rv'");
    target.rv = finder.castView(view, R.id.rv, "field 'rv'");
  }

  @Override
  public void unbind(T target) {
    target.iv_back = null;
    target.tv_integral_rule = null;
    target.tv_show_score = null;
    target.tv_recharge = null;
    target.rv = null;
  }
}
