/*
 * Finds the view with id rv in the source and stores it in ContactedFragment's rv field; unbind
 * sets the field back to null.
 */
package com.tormevo.jiushuixunjia.me.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.tormevo.jiushuixunjia.R;

public class ContactedFragment$$ViewBinder<T extends com.tormevo.jiushuixunjia.me.fragment.ContactedFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the layout holds no rv view.
    view = finder.findRequiredView(source, R.id.rv, "field 'rv'");
    target.rv = finder.castView(view, R.id.rv, "field 'rv'");
  }

  @Override
  public void unbind(T target) {
    target.rv = null;
  }
}
