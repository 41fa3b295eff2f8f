/*
 * Copies the ten views of the business screen into the matching fields of a BusinessActivity, and
 * later clears them. bind runs once per layout: for each id it fetches the required view from the
 * source and casts it to the field's declared type, so the fields can be used as soon as
 * ButterKnife.bind returns. unbind sets the same ten fields to null, so bind must run again before
 * they are read.
 */
package com.tormevo.jiushuixunjia.home.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.tormevo.jiushuixunjia.R;

public class BusinessActivity$$ViewBinder<T extends BusinessActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView treats an absent id as an error instead of returning null. A layout missing
     * any of these ten ids therefore fails here, at bind time, rather than later when the field is
     * used, and the description string names the field in that error.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_image, "field 'iv_image'");
        target.iv_image = finder.castView(view, R.id.iv_image, "field 'iv_image'");
        view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
        target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
        view = finder.findRequiredView(source, R.id.iv_is_attention, "field 'iv_is_attention'");
        target.iv_is_attention = finder.castView(view, R.id.iv_is_attention, "field 'iv_is_attention'");
        view = finder.findRequiredView(source, R.id.tv_ok_attention, "field 'tv_ok_attention'");
        target.tv_ok_attention = finder.castView(view, R.id.tv_ok_attention, "field 'tv_ok_attention'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
        target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
        view = finder.findRequiredView(source, R.id.tv_price, "field 'tv_price'");
        target.tv_price = finder.castView(view, R.id.tv_price, "field 'tv_price'");
        view = finder.findRequiredView(source, R.id.rv_ship, "field 'rv_ship'");
        target.rv_ship = finder.castView(view, R.id.rv_ship, "field 'rv_ship'");
        view = finder.findRequiredView(source, R.id.rv_shop, "field 'rv_shop'");
        target.rv_shop = finder.castView(view, R.id.rv_shop, "field 'rv_shop'");
        view = finder.findRequiredView(source, R.id.tv_to_ship, "field 'tv_to_ship'");
        target.tv_to_ship = finder.castView(view, R.id.tv_to_ship, "field 'tv_to_ship'");
        view = finder.findRequiredView(source, R.id.tv_to_shop, "field 'tv_to_shop'");
        target.tv_to_shop = finder.castView(view, R.id.tv_to_shop, "field 'tv_to_shop'");
    }

    /**
     * Only the view fields are cleared; the activity's lists, adapters and other state keep their
     * values.
     */
    @Override public void unbind(T target) {
        target.iv_image = null;
        target.iv_back = null;
        target.iv_is_attention = null;
        target.tv_ok_attention = null;
        target.tv_title = null;
        target.tv_price = null;
        target.rv_ship = null;
        target.rv_shop = null;
        target.tv_to_ship = null;
        target.tv_to_shop = null;
    }
}
