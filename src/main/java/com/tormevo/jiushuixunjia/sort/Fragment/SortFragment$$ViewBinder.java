/*
 * Binds the search row, the title row and the horizontal tag list of SortFragment's layout onto
 * its fields, and clears them on unbind.
 */
package com.tormevo.jiushuixunjia.sort.Fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.tormevo.jiushuixunjia.R;

public class SortFragment$$ViewBinder<T extends SortFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The quoted field name is what ButterKnife reports if the id is missing from the layout
        // or is not a LinearLayout.
        target.llSearch = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_search, "field 'llSearch'"), R.id.ll_search, "field 'llSearch'");
        target.title = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field 'title'");
        target.rvTag = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_tag, "field 'rvTag'"), R.id.rv_tag, "field 'rvTag'");
    }

    @Override
    public void unbind(T target) {
        // After unbind these fields are null, so nothing may touch them until the next bind.
        target.llSearch = null;
        target.title = null;
        target.rvTag = null;
    }
}
