/*
 * Connects MeToShipmentActivity's view fields to the views of its layout, and releases them again.
 * bind looks up each field's view by resource id through the Finder, and castView turns it into
 * the field's declared type. unbind sets the same sixteen fields back to null.
 * ButterKnife.bind(this) in the activity must run after setContentView so that every id can be
 * found.
 */
package com.tormevo.jiushuixunjia.me.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.tormevo.jiushuixunjia.R;

public class MeToShipmentActivity$$ViewBinder<T extends MeToShipmentActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * source is what the Finder searches, which is the activity itself when ButterKnife.bind(this)
     * is used. Every lookup here is required, so a layout lacking any of these ids stops binding
     * with an error that carries the quoted field name. The fields are package-private in the
     * activity so this class can assign them directly.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One View variable is reused for every lookup. Only the cast result is kept, in the
        // target's field.
        View view;
        view = finder.findRequiredView(source, R.id.lin_to_ship, "field 'lin_to_ship'");
        target.lin_to_ship = finder.castView(view, R.id.lin_to_ship, "field 'lin_to_ship'");
        view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
        target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
        view = finder.findRequiredView(source, R.id.tv_anew_select, "field 'tv_anew_select'");
        target.tv_anew_select = finder.castView(view, R.id.tv_anew_select, "field 'tv_anew_select'");
        view = finder.findRequiredView(source, R.id.tv_select_commodity, "field 'tv_select_commodity'");
        target.tv_select_commodity = finder.castView(view, R.id.tv_select_commodity, "field 'tv_select_commodity'");
        view = finder.findRequiredView(source, R.id.rel_goods, "field 'rel_goods'");
        target.rel_goods = finder.castView(view, R.id.rel_goods, "field 'rel_goods'");
        view = finder.findRequiredView(source, R.id.iv_reserve_goods, "field 'iv_reserve_goods'");
        target.iv_reserve_goods = finder.castView(view, R.id.iv_reserve_goods, "field 'iv_reserve_goods'");
        view = finder.findRequiredView(source, R.id.tv_reserve_goods_title, "field 'tv_reserve_goods_title'");
        target.tv_reserve_goods_title = finder.castView(view, R.id.tv_reserve_goods_title, "field 'tv_reserve_goods_title'");
        view = finder.findRequiredView(source, R.id.tv_reserve_goods_spec, "field 'tv_reserve_goods_spec'");
        target.tv_reserve_goods_spec = finder.castView(view, R.id.tv_reserve_goods_spec, "field 'tv_reserve_goods_spec'");
        view = finder.findRequiredView(source, R.id.edit_select_price, "field 'edit_select_price'");
        target.edit_select_price = finder.castView(view, R.id.edit_select_price, "field 'edit_select_price'");
        view = finder.findRequiredView(source, R.id.tv_type_piece, "field 'tv_type_piece'");
        target.tv_type_piece = finder.castView(view, R.id.tv_type_piece, "field 'tv_type_piece'");
        view = finder.findRequiredView(source, R.id.tv_type_count, "field 'tv_type_count'");
        target.tv_type_count = finder.castView(view, R.id.tv_type_count, "field 'tv_type_count'");
        view = finder.findRequiredView(source, R.id.tv_minus, "field 'tv_minus'");
        target.tv_minus = finder.castView(view, R.id.tv_minus, "field 'tv_minus'");
        view = finder.findRequiredView(source, R.id.tv_count, "field 'tv_count'");
        target.tv_count = finder.castView(view, R.id.tv_count, "field 'tv_count'");
        view = finder.findRequiredView(source, R.id.tv_add, "field 'tv_add'");
        target.tv_add = finder.castView(view, R.id.tv_add, "field 'tv_add'");
        view = finder.findRequiredView(source, R.id.tvAllOut, "field 'tvAllOut'");
        target.tvAllOut = finder.castView(view, R.id.tvAllOut, "field 'tvAllOut'");
        view = finder.findRequiredView(source, R.id.tv_affirm_toShop, "field 'tv_affirm_toShop'");
        target.tv_affirm_toShop = finder.castView(view, R.id.tv_affirm_toShop, "field 'tv_affirm_toShop'");
    }

    /**
     * Clears exactly the sixteen fields that bind assigned. After this call the activity must not
     * touch any of them, because each would be null.
     */
    @Override
    public void unbind(T target) {
        target.lin_to_ship = null;
        target.iv_back = null;
        target.tv_anew_select = null;
        target.tv_select_commodity = null;
        target.rel_goods = null;
        target.iv_reserve_goods = null;
        target.tv_reserve_goods_title = null;
        target.tv_reserve_goods_spec = null;
        target.edit_select_price = null;
        target.tv_type_piece = null;
        target.tv_type_count = null;
        target.tv_minus = null;
        target.tv_count = null;
        target.tv_add = null;
        target.tvAllOut = null;
        target.tv_affirm_toShop = null;
    }
}
