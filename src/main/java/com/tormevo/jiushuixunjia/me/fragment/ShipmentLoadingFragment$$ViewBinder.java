/*
 * ButterKnife binder for ShipmentLoadingFragment: bind finds the required view R.id.rv, casts it
 * and stores it in the fragment's rv field, and unbind sets that field back to null.
 */
package com.tormevo.jiushuixunjia.me.fragment;

import butterknife.ButterKnife;

import com.tormevo.jiushuixunjia.R;

public class ShipmentLoadingFragment$$ViewBinder<T extends ShipmentLoadingFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.rv = finder.castView(finder.findRequiredView(source, R.id.rv, "field 'rv'"), R.id.rv, "field 'rv'");
  }

  @Override
  public void unbind(T target) {
    target.rv = null;
  }
}
