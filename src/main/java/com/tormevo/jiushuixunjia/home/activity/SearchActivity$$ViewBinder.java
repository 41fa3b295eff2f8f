/*
 * Butter Knife binding for SearchActivity: bind finds ten required views by id and casts each into
 * the activity's package-visible field of the same name. These are the back button, the search
 * box, three tag flow layouts, two content containers, the result grid, the load-more text and an
 * image. findRequiredView fails if an id is missing from the layout, and the quoted field name
 * appears in that failure message. unbind sets every one of the ten fields back to null so the
 * activity stops holding the views.
 */
package com.tormevo.jiushuixunjia.home.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.tormevo.jiushuixunjia.R;

// Generated code from Butter Knife. Do not modify!
public class SearchActivity$$ViewBinder<T extends com.tormevo.jiushuixunjia.home.activity.SearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.edit_search, "field 'edit_search'");
    target.edit_search = finder.castView(view, R.id.edit_search, "field 'edit_search'");
    view = finder.findRequiredView(source, R.id.flowLayout_history, "field 'flowLayout_history'");
    target.flowLayout_history = finder.castView(view, R.id.flowLayout_history, "field 'flowLayout_history'");
    view = finder.findRequiredView(source, R.id.flowLayout_hot, "field 'flowLayout_hot'");
    target.flowLayout_hot = finder.castView(view, R.id.flowLayout_hot, "field 'flowLayout_hot'");
    view = finder.findRequiredView(source, R.id.flowLayout_hot1, "field 'flowLayout_hot1'");
    target.flowLayout_hot1 = finder.castView(view, R.id.flowLayout_hot1, "field 'flowLayout_hot1'");
    view = finder.findRequiredView(source, R.id.lin_search_content, "field 'lin_search_content'");
    target.lin_search_content = finder.castView(view, R.id.lin_search_content, "field 'lin_search_content'");
    view = finder.findRequiredView(source, R.id.lin_search_content1, "field 'lin_search_content1'");
    target.lin_search_content1 = finder.castView(view, R.id.lin_search_content1, "field 'lin_search_content1'");
    view = finder.findRequiredView(source, R.id.rv_search_later, "field 'rv_search_later'");
    target.rv_search_later = finder.castView(view, R.id.rv_search_later, "field 'rv_search_later'");
    view = finder.findRequiredView(source, R.id.tvLoadData, "field 'tvLoadData'");
    target.tvLoadData = finder.castView(view, R.id.tvLoadData, "field 'tvLoadData'");
    // The only binding whose id differs from its field name: R.id.image fills imageView.
    view = finder.findRequiredView(source, R.id.image, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.image, "field 'imageView'");
  }

  /**
   * Clears exactly the ten fields bind assigned.
   */
  @Override public void unbind(T target) {
    target.iv_back = null;
    target.edit_search = null;
    target.flowLayout_history = null;
    target.flowLayout_hot = null;
    target.flowLayout_hot1 = null;
    target.lin_search_content = null;
    target.lin_search_content1 = null;
    target.rv_search_later = null;
    target.tvLoadData = null;
    target.imageView = null;
  }
}
