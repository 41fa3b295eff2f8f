/*
 * Binds SearchDatailsActivity's search field and result list by id. It also wires the back button
 * to target.onClick through a listener that filters out rapid repeated clicks. unbind clears the
 * two fields.
 */
package com.tormevo.jiushuixunjia.me.activity;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tormevo.jiushuixunjia.R;

public class SearchDatailsActivity$$ViewBinder<T extends SearchDatailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_search, "field 'edit_search'");
    target.edit_search = finder.castView(view, R.id.edit_search, "field 'edit_search'");
    view = finder.findRequiredView(source, R.id.rv_search_later, "field 'rv_search_later'");
    target.rv_search_later = finder.castView(view, R.id.rv_search_later, "field 'rv_search_later'");
    // The back button is not kept in a field, so unbind only nulls the two fields and leaves this
    // listener attached.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.edit_search = null;
    target.rv_search_later = null;
  }
}
