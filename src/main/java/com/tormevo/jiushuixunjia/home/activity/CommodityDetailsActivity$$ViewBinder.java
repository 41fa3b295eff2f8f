/*
 * Connects a CommodityDetailsActivity instance to the views in its content hierarchy. bind looks
 * up twenty-one views by resource id and stores each one in the matching package-visible field.
 * unbind sets those same fields back to null. The activity calls ButterKnife.bind(this) right
 * after setContentView, so the finder searches the inflated layout. Every lookup is required, so a
 * layout that lacks any of these ids fails during binding and does not leave a null field behind.
 */
package com.tormevo.jiushuixunjia.home.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.ButterKnife;

import com.tormevo.jiushuixunjia.R;

/**
 * The type parameter lets this binder serve CommodityDetailsActivity or any subclass, because it
 * writes only fields declared on that activity.
 */
public class CommodityDetailsActivity$$ViewBinder<T extends CommodityDetailsActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Runs the lookups in a fixed order. The first one that fails throws, and every field after it
     * stays unset.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // view holds each found view only until castView converts it to the field's declared type.
        // The quoted description names the field in the error raised when the id is absent or the
        // view has another type.
        View view;
        // The root NestedScrollView is bound first. The activity uses it as the anchor for every
        // popup it shows with showAtLocation.
        view = finder.findRequiredView(source, R.id.lin_commodity_derails, "field 'lin_commodity_derails'");
        target.lin_commodity_derails = finder.castView(view, R.id.lin_commodity_derails, "field 'lin_commodity_derails'");
        view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
        target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
        view = finder.findRequiredView(source, R.id.lin_back, "field 'lin_back'");
        target.lin_back = finder.castView(view, R.id.lin_back, "field 'lin_back'");
        view = finder.findRequiredView(source, R.id.iv_image, "field 'iv_image'");
        target.iv_image = finder.castView(view, R.id.iv_image, "field 'iv_image'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
        target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
        view = finder.findRequiredView(source, R.id.tv_price, "field 'tv_price'");
        target.tv_price = finder.castView(view, R.id.tv_price, "field 'tv_price'");
        view = finder.findRequiredView(source, R.id.tv_count, "field 'tv_count'");
        target.tv_count = finder.castView(view, R.id.tv_count, "field 'tv_count'");
        view = finder.findRequiredView(source, R.id.tv_company, "field 'tv_company'");
        target.tv_company = finder.castView(view, R.id.tv_company, "field 'tv_company'");
        view = finder.findRequiredView(source, R.id.tv_type, "field 'tv_type'");
        target.tv_type = finder.castView(view, R.id.tv_type, "field 'tv_type'");
        view = finder.findRequiredView(source, R.id.tv_place, "field 'tv_place'");
        target.tv_place = finder.castView(view, R.id.tv_place, "field 'tv_place'");
        view = finder.findRequiredView(source, R.id.tv_mobile, "field 'tv_mobile'");
        target.tv_mobile = finder.castView(view, R.id.tv_mobile, "field 'tv_mobile'");
        // tv_soldOut and tv_to_reserve are the two action buttons whose clicks open the takedown
        // popup and the reservation popup.
        view = finder.findRequiredView(source, R.id.tv_soldOut, "field 'tv_soldOut'");
        target.tv_soldOut = finder.castView(view, R.id.tv_soldOut, "field 'tv_soldOut'");
        view = finder.findRequiredView(source, R.id.tv_to_reserve, "field 'tv_to_reserve'");
        target.tv_to_reserve = finder.castView(view, R.id.tv_to_reserve, "field 'tv_to_reserve'");
        // iv_address and iv_mobile are the icons that ToReserve makes visible after a successful
        // reservation.
        view = finder.findRequiredView(source, R.id.iv_address, "field 'iv_address'");
        target.iv_address = finder.castView(view, R.id.iv_address, "field 'iv_address'");
        view = finder.findRequiredView(source, R.id.iv_mobile, "field 'iv_mobile'");
        target.iv_mobile = finder.castView(view, R.id.iv_mobile, "field 'iv_mobile'");
        // lin_address and lin_mobile are the rows whose clicks open the map chooser and the
        // dialer.
        view = finder.findRequiredView(source, R.id.lin_address, "field 'lin_address'");
        target.lin_address = finder.castView(view, R.id.lin_address, "field 'lin_address'");
        view = finder.findRequiredView(source, R.id.lin_mobile, "field 'lin_mobile'");
        target.lin_mobile = finder.castView(view, R.id.lin_mobile, "field 'lin_mobile'");
        view = finder.findRequiredView(source, R.id.tv_spec, "field 'tv_spec'");
        target.tv_spec = finder.castView(view, R.id.tv_spec, "field 'tv_spec'");
        view = finder.findRequiredView(source, R.id.tv_special, "field 'tv_special'");
        target.tv_special = finder.castView(view, R.id.tv_special, "field 'tv_special'");
        // tv_special_once and tv_special are hidden together when the listing has no special text.
        view = finder.findRequiredView(source, R.id.tv_special_once, "field 'tv_special_once'");
        target.tv_special_once = finder.castView(view, R.id.tv_special_once, "field 'tv_special_once'");
        view = finder.findRequiredView(source, R.id.tv_way, "field 'tv_way'");
        target.tv_way = finder.castView(view, R.id.tv_way, "field 'tv_way'");
    }

    /**
     * Must clear exactly the fields that bind sets, so each new binding above needs a matching
     * line here.
     */
    @Override
    public void unbind(T target) {
        target.lin_commodity_derails = null;
        target.iv_back = null;
        target.lin_back = null;
        target.iv_image = null;
        target.tv_title = null;
        target.tv_price = null;
        target.tv_count = null;
        target.tv_company = null;
        target.tv_type = null;
        target.tv_place = null;
        target.tv_mobile = null;
        target.tv_soldOut = null;
        target.tv_to_reserve = null;
        target.iv_address = null;
        target.iv_mobile = null;
        target.lin_address = null;
        target.lin_mobile = null;
        target.tv_spec = null;
        target.tv_special = null;
        target.tv_special_once = null;
        target.tv_way = null;
    }
}
