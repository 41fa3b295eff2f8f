/*
 * Binds six views of a ShareActivity to its package-visible fields and clears them again. bind
 * looks each id up with findRequiredView, which throws when the id is absent from the layout, and
 * then castView checks the view against the field's type. unbind sets the same six fields back to
 * null, so handlers that touch them after unbinding see null.
 */
package com.tormevo.jiushuixunjia.me.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tormevo.jiushuixunjia.R;

public class ShareActivity$$ViewBinder<T extends ShareActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted field name only appears in the exception ButterKnife raises when this id is
        // missing or its view has the wrong type.
        view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
        target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
        view = finder.findRequiredView(source, R.id.lin_share, "field 'lin_share'");
        target.lin_share = finder.castView(view, R.id.lin_share, "field 'lin_share'");
        view = finder.findRequiredView(source, R.id.tv_save_poster, "field 'tv_save_poster'");
        target.tv_save_poster = finder.castView(view, R.id.tv_save_poster, "field 'tv_save_poster'");
        view = finder.findRequiredView(source, R.id.tv_transmit, "field 'tv_transmit'");
        target.tv_transmit = finder.castView(view, R.id.tv_transmit, "field 'tv_transmit'");
        view = finder.findRequiredView(source, R.id.iv_qr_code, "field 'iv_qr_code'");
        target.iv_qr_code = finder.castView(view, R.id.iv_qr_code, "field 'iv_qr_code'");
        view = finder.findRequiredView(source, R.id.lin_share_photo, "field 'lin_share_photo'");
        target.lin_share_photo = finder.castView(view, R.id.lin_share_photo, "field 'lin_share_photo'");
    }

    @Override
    public void unbind(T target) {
        target.iv_back = null;
        target.lin_share = null;
        target.tv_save_poster = null;
        target.tv_transmit = null;
        target.iv_qr_code = null;
        target.lin_share_photo = null;
    }
}
