/*
 * Binds the four views that OrdinaryFragment uses from its inflated layout onto the fragment's
 * package-private fields, and clears them again on unbind.
 */
package com.tormevo.jiushuixunjia.sort.Fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.tormevo.jiushuixunjia.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class OrdinaryFragment$$ViewBinder<T extends OrdinaryFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView looks the id up in the source view and castView casts it to the field's
        // type; the quoted field description goes into ButterKnife's error when the id is absent
        // or of another type.
        target.rvLeft = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_left, "field 'rvLeft'"), R.id.rv_left, "field 'rvLeft'");
        target.ivAdvertImg = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_advert_img, "field 'ivAdvertImg'"), R.id.iv_advert_img, "field 'ivAdvertImg'");
        target.rvRight = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_right, "field 'rvRight'"), R.id.rv_right, "field 'rvRight'");
        target.smart = (SmartRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.smart, "field 'smart'"), R.id.smart, "field 'smart'");
    }

    @Override
    public void unbind(T target) {
        // Clearing every field stops the fragment from holding views of a layout it no longer
        // shows.
        target.rvLeft = null;
        target.ivAdvertImg = null;
        target.rvRight = null;
        target.smart = null;
    }
}
