/*
 * Binds the image views and the two scroll containers ImgFragment uses to its fields, and clears
 * them again on unbind. Each id is looked up as required, so a missing view fails while binding.
 * It is then cast to the field's type. unbind sets all four fields to null.
 */
package com.tormevo.jiushuixunjia.main.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.core.widget.NestedScrollView;

import butterknife.ButterKnife;

import com.tormevo.jiushuixunjia.R;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

public class ImgFragment$$ViewBinder<T extends ImgFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ssiv_img, "field 'ssivImg'");
        target.ssivImg = finder.castView(view, R.id.ssiv_img, "field 'ssivImg'");
        view = finder.findRequiredView(source, R.id.iv_image, "field 'ivImage'");
        target.ivImage = finder.castView(view, R.id.iv_image, "field 'ivImage'");
        view = finder.findRequiredView(source, R.id.nsv_layout1, "field 'nsvLayout1'");
        target.nsvLayout1 = finder.castView(view, R.id.nsv_layout1, "field 'nsvLayout1'");
        view = finder.findRequiredView(source, R.id.nsv_layout2, "field 'nsvLayout2'");
        target.nsvLayout2 = finder.castView(view, R.id.nsv_layout2, "field 'nsvLayout2'");
    }

    @Override
    public void unbind(T target) {
        // Clearing these fields means the fragment holds no views after unbinding, and any later
        // access to them sees null.
        target.ssivImg = null;
        target.ivImage = null;
        target.nsvLayout1 = null;
        target.nsvLayout2 = null;
    }
}
