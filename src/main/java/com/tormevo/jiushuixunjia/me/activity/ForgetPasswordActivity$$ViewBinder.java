/*
 * Generated ButterKnife binder that wires the password-reset screen's views into its activity's
 * package-private fields and releases them again. bind runs once after the layout is set: for each
 * field it looks up the view by resource id in source and casts it to the field's declared type.
 * unbind sets every field it bound back to null, so the activity holds no more view references.
 * The quoted field names only label error messages.
 */
package com.tormevo.jiushuixunjia.me.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.tormevo.jiushuixunjia.R;

public class ForgetPasswordActivity$$ViewBinder<T extends com.tormevo.jiushuixunjia.me.activity.ForgetPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for each lookup; findRequiredView fails with an error naming the field
    // if the id is absent from the layout, so any id removed from the layout breaks binding at
    // startup.
    View view;
    // The field named ivBreak is bound to the view with id iv_back; the field name and the id
    // differ here, and both must stay as written.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBreak'");
    target.ivBreak = finder.castView(view, R.id.iv_back, "field 'ivBreak'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.et_phone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.iv_del1, "field 'ivDel1'");
    target.ivDel1 = finder.castView(view, R.id.iv_del1, "field 'ivDel1'");
    view = finder.findRequiredView(source, R.id.et_code, "field 'etCode'");
    target.etCode = finder.castView(view, R.id.et_code, "field 'etCode'");
    view = finder.findRequiredView(source, R.id.tv_push_code, "field 'tvPushCode'");
    target.tvPushCode = finder.castView(view, R.id.tv_push_code, "field 'tvPushCode'");
    view = finder.findRequiredView(source, R.id.et_pass1, "field 'etPass1'");
    target.etPass1 = finder.castView(view, R.id.et_pass1, "field 'etPass1'");
    view = finder.findRequiredView(source, R.id.iv_del2, "field 'ivDel2'");
    target.ivDel2 = finder.castView(view, R.id.iv_del2, "field 'ivDel2'");
    view = finder.findRequiredView(source, R.id.et_pass2, "field 'etPass2'");
    target.etPass2 = finder.castView(view, R.id.et_pass2, "field 'etPass2'");
    view = finder.findRequiredView(source, R.id.iv_del3, "field 'ivDel3'");
    target.ivDel3 = finder.castView(view, R.id.iv_del3, "field 'ivDel3'");
    view = finder.findRequiredView(source, R.id.tv_login, "field 'tvLogin'");
    target.tvLogin = finder.castView(view, R.id.tv_login, "field 'tvLogin'");
    // tvPassLogin is the last field bound; each of the eleven fields bound here has a matching
    // null assignment in unbind.
    view = finder.findRequiredView(source, R.id.tv_pass_login, "field 'tvPassLogin'");
    target.tvPassLogin = finder.castView(view, R.id.tv_pass_login, "field 'tvPassLogin'");
  }

  @Override
  public void unbind(T target) {
    // Clears each bound field in the same order as bind, after which any listener that touches
    // these fields would see null.
    target.ivBreak = null;
    target.etPhone = null;
    target.ivDel1 = null;
    target.etCode = null;
    target.tvPushCode = null;
    target.etPass1 = null;
    target.ivDel2 = null;
    target.etPass2 = null;
    target.ivDel3 = null;
    target.tvLogin = null;
    target.tvPassLogin = null;
  }
}
