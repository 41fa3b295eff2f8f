/*
 * Looks up the ten views LoginActivity needs by ID and casts each into its field; unbind nulls the
 * same ten fields. Every lookup is required, so a layout without one of these IDs fails at bind
 * time, and the quoted field description is what ButterKnife reports for a missing ID or a failed
 * cast. The two agreement views iv_agreement2 and iv_agreement3 are not handled here;
 * LoginActivity finds them itself with findViewById after binding.
 */
package com.tormevo.jiushuixunjia.login.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tormevo.jiushuixunjia.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.et_name, "field 'etName'");
        target.etName = (EditText) finder.castView(view, R.id.et_name, "field 'etName'");
        view = (View) finder.findRequiredView(source, R.id.et_code, "field 'etCode'");
        target.etCode = (EditText) finder.castView(view, R.id.et_code, "field 'etCode'");
        view = (View) finder.findRequiredView(source, R.id.tv_push_code, "field 'tvPushCode'");
        target.tvPushCode = (TextView) finder.castView(view, R.id.tv_push_code, "field 'tvPushCode'");
        view = (View) finder.findRequiredView(source, R.id.tv_login, "field 'tvLogin'");
        target.tvLogin = (TextView) finder.castView(view, R.id.tv_login, "field 'tvLogin'");
        view = (View) finder.findRequiredView(source, R.id.tv_register, "field 'tvRegister'");
        target.tvRegister = (TextView) finder.castView(view, R.id.tv_register, "field 'tvRegister'");
        view = (View) finder.findRequiredView(source, R.id.iv_seleter, "field 'ivSeleter'");
        target.ivSeleter = (ImageView) finder.castView(view, R.id.iv_seleter, "field 'ivSeleter'");
        view = (View) finder.findRequiredView(source, R.id.iv_agreement1, "field 'ivAgreement1'");
        // Although the field is named like an image, the view is cast to TextView, so the layout
        // element must be a TextView or a subclass of it.
        target.ivAgreement1 = (TextView) finder.castView(view, R.id.iv_agreement1, "field 'ivAgreement1'");
        view = (View) finder.findRequiredView(source, R.id.tv_code_login, "field 'tv_code_login'");
        target.tv_code_login = (TextView) finder.castView(view, R.id.tv_code_login, "field 'tv_code_login'");
        view = (View) finder.findRequiredView(source, R.id.ed_password, "field 'ed_password'");
        // The password input is bound as a TextView; LoginActivity reads it only through getText,
        // which TextView provides.
        target.ed_password = (TextView) finder.castView(view, R.id.ed_password, "field 'ed_password'");
        view = (View) finder.findRequiredView(source, R.id.ll_login, "field 'll_login'");
        target.ll_login = (LinearLayout) finder.castView(view, R.id.ll_login, "field 'll_login'");
    }

    @Override
    public void unbind(T target) {
        target.etName = null;
        target.etCode = null;
        target.tvPushCode = null;
        target.tvLogin = null;
        target.tvRegister = null;
        target.ivSeleter = null;
        target.ivAgreement1 = null;
        target.tv_code_login = null;
        target.ed_password = null;
        target.ll_login = null;
    }
}
