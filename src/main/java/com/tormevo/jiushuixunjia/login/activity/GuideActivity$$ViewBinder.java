/*
 * Fills GuideActivity's logo field from the layout view with ID logo, and clears it again on
 * unbind; ButterKnife.bind in that activity triggers the bind step after the content view exists.
 */
package com.tormevo.jiushuixunjia.login.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.tormevo.jiushuixunjia.R;

public class GuideActivity$$ViewBinder<T extends GuideActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.logo, "field 'logo'");
        target.logo = (ImageView) finder.castView(view, R.id.logo, "field 'logo'");
    }

    @Override
    public void unbind(T target) {
        target.logo = null;
    }
}
