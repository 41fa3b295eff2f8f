/*
 * Generated ButterKnife binder for the download screen. bind looks up four views by resource id
 * and casts each to its field's type, and unbind nulls the same four fields so the activity stops
 * referencing them.
 */
package com.tormevo.jiushuixunjia.me.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.tormevo.jiushuixunjia.R;

public class H5DownLoad$$ViewBinder<T extends com.tormevo.jiushuixunjia.me.activity.H5DownLoad> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The field icon_back is bound to the id iv_back; a missing id makes findRequiredView fail
    // during binding.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'icon_back'");
    target.icon_back = finder.castView(view, R.id.iv_back, "field 'icon_back'");
    view = finder.findRequiredView(source, R.id.iv, "field 'iv'");
    target.iv = finder.castView(view, R.id.iv, "field 'iv'");
    view = finder.findRequiredView(source, R.id.iphone_download, "field 'iphone_download'");
    target.iphone_download = finder.castView(view, R.id.iphone_download, "field 'iphone_download'");
    view = finder.findRequiredView(source, R.id.android_download, "field 'android_download'");
    target.android_download = finder.castView(view, R.id.android_download, "field 'android_download'");
  }

  @Override
  public void unbind(T target) {
    // Each field set in bind is cleared here.
    target.icon_back = null;
    target.iv = null;
    target.iphone_download = null;
    target.android_download = null;
  }
}
