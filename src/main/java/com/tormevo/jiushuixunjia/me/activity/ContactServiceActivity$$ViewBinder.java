/*
 * Binds the views of ContactServiceActivity for ButterKnife. bind looks up each required view by
 * id, casts it and assigns it into the activity's package-visible field. unbind sets those fields
 * back to null.
 */
package com.tormevo.jiushuixunjia.me.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.tormevo.jiushuixunjia.R;

public class ContactServiceActivity$$ViewBinder<T extends ContactServiceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tv_cancel'");
    target.tv_cancel = finder.castView(view, R.id.tv_cancel, "field 'tv_cancel'");
    view = finder.findRequiredView(source, R.id.tv_affirm, "field 'tv_affirm'");
    target.tv_affirm = finder.castView(view, R.id.tv_affirm, "field 'tv_affirm'");
    view = finder.findRequiredView(source, R.id.tv_tel, "field 'tv_tel'");
    target.tv_tel = finder.castView(view, R.id.tv_tel, "field 'tv_tel'");
  }

  /**
   * Sets the fields back to null, so the activity must not use these views after unbinding.
   */
  @Override public void unbind(T target) {
    target.tv_cancel = null;
    target.tv_affirm = null;
    target.tv_tel = null;
  }
}
