/*
 * Fills the view fields of a NewSelectCommodityActivity from its layout and clears them again.
 * bind looks up each id in the source through the Finder, casts the view to the field's declared
 * type and stores it on the target. unbind sets the same twenty-six fields back to null. bind has
 * to run before the activity touches any of these fields, which is why the activity's onCreate
 * calls ButterKnife.bind before init; after unbind, any use of them meets null.
 */
package com.tormevo.jiushuixunjia.me.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.tormevo.jiushuixunjia.R;

/**
 * The bound T lets this binder serve the activity or a subclass of it; fields are assigned
 * directly on the target, so they must not be private in the activity.
 */
public class NewSelectCommodityActivity$$ViewBinder<T extends NewSelectCommodityActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One scratch variable is reused for every lookup; it holds the found view only until the
        // following castView stores it into the field.
        View view;
        view = (View) finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
        // castView checks the view against the field's declared type, so an id that points at a
        // different widget class fails here at bind time rather than at first use.
        target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
        view = (View) finder.findRequiredView(source, R.id.tv_select_commodity_type, "field 'tv_select_commodity_type'");
        target.tv_select_commodity_type = finder.castView(view, R.id.tv_select_commodity_type, "field 'tv_select_commodity_type'");
        view = (View) finder.findRequiredView(source, R.id.rv_select_commodity_type, "field 'rv_select_commodity_type'");
        target.rv_select_commodity_type = finder.castView(view, R.id.rv_select_commodity_type, "field 'rv_select_commodity_type'");
        view = (View) finder.findRequiredView(source, R.id.tv_select_commodity_brand, "field 'tv_select_commodity_brand'");
        target.tv_select_commodity_brand = finder.castView(view, R.id.tv_select_commodity_brand, "field 'tv_select_commodity_brand'");
        view = (View) finder.findRequiredView(source, R.id.rv_select_commodity_brand, "field 'rv_select_commodity_brand'");
        target.rv_select_commodity_brand = finder.castView(view, R.id.rv_select_commodity_brand, "field 'rv_select_commodity_brand'");
        view = (View) finder.findRequiredView(source, R.id.tv_select_commodity_series, "field 'tv_select_commodity_series'");
        target.tv_select_commodity_series = finder.castView(view, R.id.tv_select_commodity_series, "field 'tv_select_commodity_series'");
        view = (View) finder.findRequiredView(source, R.id.rv_select_commodity_series, "field 'rv_select_commodity_series'");
        target.rv_select_commodity_series = finder.castView(view, R.id.rv_select_commodity_series, "field 'rv_select_commodity_series'");
        view = (View) finder.findRequiredView(source, R.id.tv_select_commodity_years, "field 'tv_select_commodity_years'");
        target.tv_select_commodity_years = finder.castView(view, R.id.tv_select_commodity_years, "field 'tv_select_commodity_years'");
        view = (View) finder.findRequiredView(source, R.id.rv_select_commodity_years, "field 'rv_select_commodity_years'");
        target.rv_select_commodity_years = finder.castView(view, R.id.rv_select_commodity_years, "field 'rv_select_commodity_years'");
        view = (View) finder.findRequiredView(source, R.id.tv_select_commodity_specification, "field 'tv_select_commodity_specification'");
        target.tv_select_commodity_specification = finder.castView(view, R.id.tv_select_commodity_specification, "field 'tv_select_commodity_specification'");
        view = (View) finder.findRequiredView(source, R.id.rv_select_commodity_specification, "field 'rv_select_commodity_specification'");
        target.rv_select_commodity_specification = finder.castView(view, R.id.rv_select_commodity_specification, "field 'rv_select_commodity_specification'");
        view = (View) finder.findRequiredView(source, R.id.tv_select_commodity_shuxing, "field 'tv_select_commodity_shuxing'");
        target.tv_select_commodity_shuxing = finder.castView(view, R.id.tv_select_commodity_shuxing, "field 'tv_select_commodity_shuxing'");
        view = (View) finder.findRequiredView(source, R.id.rv_select_commodity_shuxing, "field 'rv_select_commodity_shuxing'");
        target.rv_select_commodity_shuxing = finder.castView(view, R.id.rv_select_commodity_shuxing, "field 'rv_select_commodity_shuxing'");
        view = (View) finder.findRequiredView(source, R.id.edit_select_commodity_custom, "field 'edit_select_commodity_custom'");
        target.edit_select_commodity_custom = finder.castView(view, R.id.edit_select_commodity_custom, "field 'edit_select_commodity_custom'");
        view = (View) finder.findRequiredView(source, R.id.tv_affirm_toShop, "field 'tv_affirm_toShop'");
        target.tv_affirm_toShop = finder.castView(view, R.id.tv_affirm_toShop, "field 'tv_affirm_toShop'");
        view = (View) finder.findRequiredView(source, R.id.rel_goods, "field 'rel_goods'");
        target.rel_goods = finder.castView(view, R.id.rel_goods, "field 'rel_goods'");
        view = (View) finder.findRequiredView(source, R.id.iv_reserve_goods, "field 'iv_reserve_goods'");
        target.iv_reserve_goods = finder.castView(view, R.id.iv_reserve_goods, "field 'iv_reserve_goods'");
        view = (View) finder.findRequiredView(source, R.id.tv_reserve_goods_title, "field 'tv_reserve_goods_title'");
        target.tv_reserve_goods_title = finder.castView(view, R.id.tv_reserve_goods_title, "field 'tv_reserve_goods_title'");
        view = (View) finder.findRequiredView(source, R.id.tv_reserve_goods_spec, "field 'tv_reserve_goods_spec'");
        target.tv_reserve_goods_spec = finder.castView(view, R.id.tv_reserve_goods_spec, "field 'tv_reserve_goods_spec'");
        view = (View) finder.findRequiredView(source, R.id.edit_select_price, "field 'edit_select_price'");
        target.edit_select_price = finder.castView(view, R.id.edit_select_price, "field 'edit_select_price'");
        view = (View) finder.findRequiredView(source, R.id.tv_type_piece, "field 'tv_type_piece'");
        target.tv_type_piece = finder.castView(view, R.id.tv_type_piece, "field 'tv_type_piece'");
        view = (View) finder.findRequiredView(source, R.id.tv_type_count, "field 'tv_type_count'");
        target.tv_type_count = finder.castView(view, R.id.tv_type_count, "field 'tv_type_count'");
        view = (View) finder.findRequiredView(source, R.id.tv_minus, "field 'tv_minus'");
        target.tv_minus = finder.castView(view, R.id.tv_minus, "field 'tv_minus'");
        // tv_count is declared as an EditText in the activity, so the view behind this id must be
        // an EditText even though the name suggests a plain TextView.
        view = (View) finder.findRequiredView(source, R.id.tv_count, "field 'tv_count'");
        target.tv_count = finder.castView(view, R.id.tv_count, "field 'tv_count'");
        view = (View) finder.findRequiredView(source, R.id.tv_add, "field 'tv_add'");
        target.tv_add = finder.castView(view, R.id.tv_add, "field 'tv_add'");
        // llClick is the layout the activity makes tappable so that a tap outside the inputs hides
        // the soft keyboard.
        view = (View) finder.findRequiredView(source, R.id.llClick, "field 'llClick'");
        target.llClick = finder.castView(view, R.id.llClick, "field 'llClick'");
    }

    @Override
    public void unbind(T target) {
        target.iv_back = null;
        target.tv_select_commodity_type = null;
        target.rv_select_commodity_type = null;
        target.tv_select_commodity_brand = null;
        target.rv_select_commodity_brand = null;
        target.tv_select_commodity_series = null;
        target.rv_select_commodity_series = null;
        target.tv_select_commodity_years = null;
        target.rv_select_commodity_years = null;
        target.tv_select_commodity_specification = null;
        target.rv_select_commodity_specification = null;
        target.tv_select_commodity_shuxing = null;
        target.rv_select_commodity_shuxing = null;
        target.edit_select_commodity_custom = null;
        target.tv_affirm_toShop = null;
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
        target.llClick = null;
    }
}
