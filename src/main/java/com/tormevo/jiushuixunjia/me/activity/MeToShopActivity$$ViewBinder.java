/*
 * Copies each required view from the inflated layout into the matching field of a
 * MeToShopActivity, and clears those fields again on unbind. bind looks up every id through the
 * ButterKnife Finder and casts the view to the field's declared widget type, so the activity's
 * content view must be set before it runs. unbind sets the same sixteen fields back to null. Both
 * methods mirror the field list in MeToShopActivity, and a field there with no lookup here is
 * simply left unset.
 */
package com.tormevo.jiushuixunjia.me.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tormevo.jiushuixunjia.R;

/**
 * The type parameter lets this binder serve MeToShopActivity or any subclass, because every field
 * is reached through T.
 */
public class MeToShopActivity$$ViewBinder<T extends MeToShopActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // view is reused as scratch space for each lookup, and only the cast result is kept on the
        // target.
        View view;
        // findRequiredView does not return null when an id is missing from source; it fails with
        // an error that names the quoted field. Binding stops at that lookup, and later fields
        // stay unset.
        view = (View) finder.findRequiredView(source, R.id.lin_to_shop, "field 'lin_to_shop'");
        // castView checks the found view against the field's widget type and reports the same
        // quoted field on a mismatch.
        target.lin_to_shop = (LinearLayout) finder.castView(view, R.id.lin_to_shop, "field 'lin_to_shop'");
        view = (View) finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
        target.iv_back = (ImageView) finder.castView(view, R.id.iv_back, "field 'iv_back'");
        view = (View) finder.findRequiredView(source, R.id.tv_anew_select, "field 'tv_anew_select'");
        target.tv_anew_select = (TextView) finder.castView(view, R.id.tv_anew_select, "field 'tv_anew_select'");
        view = (View) finder.findRequiredView(source, R.id.tv_select_commodity, "field 'tv_select_commodity'");
        target.tv_select_commodity = (TextView) finder.castView(view, R.id.tv_select_commodity, "field 'tv_select_commodity'");
        view = (View) finder.findRequiredView(source, R.id.rel_goods, "field 'rel_goods'");
        target.rel_goods = (RelativeLayout) finder.castView(view, R.id.rel_goods, "field 'rel_goods'");
        view = (View) finder.findRequiredView(source, R.id.iv_reserve_goods, "field 'iv_reserve_goods'");
        target.iv_reserve_goods = (ImageView) finder.castView(view, R.id.iv_reserve_goods, "field 'iv_reserve_goods'");
        view = (View) finder.findRequiredView(source, R.id.tv_reserve_goods_title, "field 'tv_reserve_goods_title'");
        target.tv_reserve_goods_title = (TextView) finder.castView(view, R.id.tv_reserve_goods_title, "field 'tv_reserve_goods_title'");
        view = (View) finder.findRequiredView(source, R.id.tv_reserve_goods_spec, "field 'tv_reserve_goods_spec'");
        target.tv_reserve_goods_spec = (TextView) finder.castView(view, R.id.tv_reserve_goods_spec, "field 'tv_reserve_goods_spec'");
        view = (View) finder.findRequiredView(source, R.id.edit_select_price, "field 'edit_select_price'");
        target.edit_select_price = (EditText) finder.castView(view, R.id.edit_select_price, "field 'edit_select_price'");
        view = (View) finder.findRequiredView(source, R.id.tv_type_piece, "field 'tv_type_piece'");
        target.tv_type_piece = (TextView) finder.castView(view, R.id.tv_type_piece, "field 'tv_type_piece'");
        view = (View) finder.findRequiredView(source, R.id.tv_type_count, "field 'tv_type_count'");
        target.tv_type_count = (TextView) finder.castView(view, R.id.tv_type_count, "field 'tv_type_count'");
        view = (View) finder.findRequiredView(source, R.id.tv_minus, "field 'tv_minus'");
        target.tv_minus = (TextView) finder.castView(view, R.id.tv_minus, "field 'tv_minus'");
        view = (View) finder.findRequiredView(source, R.id.tv_count, "field 'tv_count'");
        // tv_count is bound as an EditText, so the activity can read typed text from it as the
        // quantity.
        target.tv_count = (EditText) finder.castView(view, R.id.tv_count, "field 'tv_count'");
        view = (View) finder.findRequiredView(source, R.id.tv_add, "field 'tv_add'");
        target.tv_add = (TextView) finder.castView(view, R.id.tv_add, "field 'tv_add'");
        view = (View) finder.findRequiredView(source, R.id.tvAllIn, "field 'tvAllIn'");
        target.tvAllIn = (TextView) finder.castView(view, R.id.tvAllIn, "field 'tvAllIn'");
        view = (View) finder.findRequiredView(source, R.id.tv_affirm_toShop, "field 'tv_affirm_toShop'");
        target.tv_affirm_toShop = (TextView) finder.castView(view, R.id.tv_affirm_toShop, "field 'tv_affirm_toShop'");
    }

    @Override
    public void unbind(T target) {
        // Clearing each field drops the activity's references to its views, so none of them may be
        // used after unbind.
        target.lin_to_shop = null;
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
        target.tvAllIn = null;
        target.tv_affirm_toShop = null;
    }
}
