/*
 * Connects CircleFragment's layout views to its fields. bind looks up the two required views by id
 * in the source view and casts them into the target's fields. unbind sets both fields back to
 * null, so the fragment no longer holds the views.
 */
package com.tormevo.jiushuixunjia.potCompanionCircle.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.tormevo.jiushuixunjia.R;

public class CircleFragment$$ViewBinder<T extends CircleFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the given description when the id is absent, so both ids
        // must exist in the inflated fragment_circle layout.
        view = finder.findRequiredView(source, R.id.lin_circle, "field 'lin_circle'");
        target.lin_circle = finder.castView(view, R.id.lin_circle, "field 'lin_circle'");
        view = finder.findRequiredView(source, R.id.iv_camera, "field 'iv_camera'");
        target.iv_camera = finder.castView(view, R.id.iv_camera, "field 'iv_camera'");
    }

    @Override
    public void unbind(T target) {
        target.lin_circle = null;
        target.iv_camera = null;
    }
}
