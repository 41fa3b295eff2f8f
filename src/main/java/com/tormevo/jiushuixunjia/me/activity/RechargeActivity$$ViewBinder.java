/*
 * Connects RechargeActivity's view fields to its layout. bind looks up each required view by
 * resource id in the source and casts it into the matching field, and unbind sets the same ten
 * fields back to null. bind must run before the activity touches any of these fields, since they
 * stay null until then.
 */
package com.tormevo.jiushuixunjia.me.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tormevo.jiushuixunjia.R;

public class RechargeActivity$$ViewBinder<T extends RechargeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each lookup reuses this local. findRequiredView fails with the given description when an id
    // is absent, so a layout missing any of these views stops binding at that point.
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.tv_show_score, "field 'tv_show_score'");
    target.tv_show_score = finder.castView(view, R.id.tv_show_score, "field 'tv_show_score'");
    view = finder.findRequiredView(source, R.id.tv_integral_rule, "field 'tv_integral_rule'");
    target.tv_integral_rule = finder.castView(view, R.id.tv_integral_rule, "field 'tv_integral_rule'");
    // castView casts to the type of the target field, here RadioGroup, and fails if the view under
    // that id is a different class.
    view = finder.findRequiredView(source, R.id.rg, "field 'rg'");
    target.rg = finder.castView(view, R.id.rg, "field 'rg'");
    view = finder.findRequiredView(source, R.id.rb_recharge_one, "field 'rb_recharge_one'");
    target.rb_recharge_one = finder.castView(view, R.id.rb_recharge_one, "field 'rb_recharge_one'");
    view = finder.findRequiredView(source, R.id.rb_recharge_two, "field 'rb_recharge_two'");
    target.rb_recharge_two = finder.castView(view, R.id.rb_recharge_two, "field 'rb_recharge_two'");
    view = finder.findRequiredView(source, R.id.rb_recharge_three, "field 'rb_recharge_three'");
    target.rb_recharge_three = finder.castView(view, R.id.rb_recharge_three, "field 'rb_recharge_three'");
    view = finder.findRequiredView(source, R.id.rb_recharge_four, "field 'rb_recharge_four'");
    target.rb_recharge_four = finder.castView(view, R.id.rb_recharge_four, "field 'rb_recharge_four'");
    view = finder.findRequiredView(source, R.id.tv_confirm_recharge, "field 'tv_confirm_recharge'");
    target.tv_confirm_recharge = finder.castView(view, R.id.tv_confirm_recharge, "field 'tv_confirm_recharge'");
    view = finder.findRequiredView(source, R.id.tv_change, "field 'tv_change'");
    target.tv_change = finder.castView(view, R.id.tv_change, "field 'tv_change'");
  }

  @Override
  public void unbind(T target) {
    // Clears every field that bind set, in the same order, so the activity stops holding the views
    // once unbound.
    target.iv_back = null;
    target.tv_show_score = null;
    target.tv_integral_rule = null;
    target.rg = null;
    target.rb_recharge_one = null;
    target.rb_recharge_two = null;
    target.rb_recharge_three = null;
    target.rb_recharge_four = null;
    target.tv_confirm_recharge = null;
    target.tv_change = null;
  }
}
