/*
 * Wires the three views that MyStoreActivity reads (back button, tab strip and fragment container)
 * from the inflated layout into its fields, and clears them again on unbind.
 */
package com.tormevo.jiushuixunjia.me.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.tormevo.jiushuixunjia.R;
import com.google.android.material.tabs.TabLayout;

public class MyStoreActivity$$ViewBinder<T extends MyStoreActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required: findRequiredView fails with the quoted field name if the id is
    // absent from source, and castView fails the same way if the view has another type.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = (ImageView) finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'");
    target.tabLayout = (TabLayout) finder.castView(view, R.id.tabLayout, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.frame, "field 'frame'");
    target.frame = (FrameLayout) finder.castView(view, R.id.frame, "field 'frame'");
  }

  @Override
  public void unbind(T target) {
    target.iv_back = null;
    target.tabLayout = null;
    target.frame = null;
  }
}
