/*
 * Binds the views of AvoidAuditActivity for ButterKnife. bind looks up each view by its id in the
 * source, casts it to the type of the matching field and assigns it straight into the activity.
 * unbind sets the same fields back to null. The fields are written directly, so they must stay
 * non-private in the same package.
 */
package com.tormevo.jiushuixunjia.me.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.tormevo.jiushuixunjia.R;

public class AvoidAuditActivity$$ViewBinder<T extends AvoidAuditActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails if the inflated layout has no view with that id. The quoted field name
   * is used only in that error message, and castView checks the view against the field's declared
   * type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.edit_abbreviation, "field 'edit_abbreviation'");
    target.edit_abbreviation = finder.castView(view, R.id.edit_abbreviation, "field 'edit_abbreviation'");
    view = finder.findRequiredView(source, R.id.edit_mobile, "field 'edit_mobile'");
    target.edit_mobile = finder.castView(view, R.id.edit_mobile, "field 'edit_mobile'");
    view = finder.findRequiredView(source, R.id.edit_give_integral, "field 'edit_give_integral'");
    target.edit_give_integral = finder.castView(view, R.id.edit_give_integral, "field 'edit_give_integral'");
    view = finder.findRequiredView(source, R.id.tv_affirm_add, "field 'tv_affirm_add'");
    target.tv_affirm_add = finder.castView(view, R.id.tv_affirm_add, "field 'tv_affirm_add'");
  }

  /**
   * After this runs, every bound field is null, so no activity code may touch these views once
   * unbinding has happened.
   */
  @Override public void unbind(T target) {
    target.iv_back = null;
    target.edit_abbreviation = null;
    target.edit_mobile = null;
    target.edit_give_integral = null;
    target.tv_affirm_add = null;
  }
}
