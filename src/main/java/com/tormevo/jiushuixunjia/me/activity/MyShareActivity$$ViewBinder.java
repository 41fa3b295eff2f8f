/*
 * Wires the share screen's five views into a MyShareActivity. bind finds each view by id in the
 * source, casts it to the field's type and stores it in the target, and unbind sets the same five
 * fields back to null. bind must run after the layout is inflated.
 */
package com.tormevo.jiushuixunjia.me.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.tormevo.jiushuixunjia.R;

public class MyShareActivity$$ViewBinder<T extends MyShareActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // A missing id makes findRequiredView fail, and the quoted text names the field in that
    // failure.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.rel_share_get_integral, "field 'rel_share_get_integral'");
    target.rel_share_get_integral = finder.castView(view, R.id.rel_share_get_integral, "field 'rel_share_get_integral'");
    view = finder.findRequiredView(source, R.id.tv_earnings, "field 'tv_earnings'");
    target.tv_earnings = finder.castView(view, R.id.tv_earnings, "field 'tv_earnings'");
    view = finder.findRequiredView(source, R.id.tv_invitation_code, "field 'tv_invitation_code'");
    target.tv_invitation_code = finder.castView(view, R.id.tv_invitation_code, "field 'tv_invitation_code'");
    view = finder.findRequiredView(source, R.id.rv, "field 'rv'");
    target.rv = finder.castView(view, R.id.rv, "field 'rv'");
  }

  @Override
  public void unbind(T target) {
    target.iv_back = null;
    target.rel_share_get_integral = null;
    target.tv_earnings = null;
    target.tv_invitation_code = null;
    target.rv = null;
  }
}
