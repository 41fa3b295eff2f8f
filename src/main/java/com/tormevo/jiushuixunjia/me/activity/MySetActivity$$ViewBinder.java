/*
 * Wires the settings screen's views into a MySetActivity. bind looks up each of seven views in the
 * given source by resource id, casts it to the field's declared type and stores it in the matching
 * target field. unbind clears the same seven fields. bind has to run after the layout is set and
 * before any field is used.
 */
package com.tormevo.jiushuixunjia.me.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.tormevo.jiushuixunjia.R;

public class MySetActivity$$ViewBinder<T extends MySetActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source, and the quoted field name only
    // labels that failure; castView then converts the view to the field's type.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.rl_about, "field 'rl_about'");
    target.rl_about = finder.castView(view, R.id.rl_about, "field 'rl_about'");
    view = finder.findRequiredView(source, R.id.rl_user_agreement, "field 'rl_user_agreement'");
    target.rl_user_agreement = finder.castView(view, R.id.rl_user_agreement, "field 'rl_user_agreement'");
    view = finder.findRequiredView(source, R.id.rl_privacy_agreement, "field 'rl_privacy_agreement'");
    target.rl_privacy_agreement = finder.castView(view, R.id.rl_privacy_agreement, "field 'rl_privacy_agreement'");
    view = finder.findRequiredView(source, R.id.rl_cancellation, "field 'rlCancellation'");
    target.rlCancellation = finder.castView(view, R.id.rl_cancellation, "field 'rlCancellation'");
    view = finder.findRequiredView(source, R.id.rl_change_password, "field 'rl_change_password'");
    target.rl_change_password = finder.castView(view, R.id.rl_change_password, "field 'rl_change_password'");
    view = finder.findRequiredView(source, R.id.tvGuanyu, "field 'tvGuanyu'");
    target.tvGuanyu = finder.castView(view, R.id.tvGuanyu, "field 'tvGuanyu'");
  }

  @Override
  public void unbind(T target) {
    // Dropping each reference lets the views be released once the target no longer needs them.
    target.ivBack = null;
    target.rl_about = null;
    target.rl_user_agreement = null;
    target.rl_privacy_agreement = null;
    target.rlCancellation = null;
    target.rl_change_password = null;
    target.tvGuanyu = null;
  }
}
