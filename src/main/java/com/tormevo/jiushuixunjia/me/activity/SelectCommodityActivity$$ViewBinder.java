/*
 * Binds the selection screen's views into the fields of SelectCommodityActivity, and later
 * releases them. bind looks up each view by its id and assigns it to a field. unbind sets those
 * same 15 fields back to null. ButterKnife.bind(this) in the activity's onCreate runs bind after
 * setContentView, so every field is set before init() touches the RecyclerViews.
 */
package com.tormevo.jiushuixunjia.me.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.tormevo.jiushuixunjia.R;

public class SelectCommodityActivity$$ViewBinder<T extends SelectCommodityActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails rather than returning null when the id is absent from the
        // inflated layout. Each of the 15 ids must therefore exist in activity_select_commodity.
        view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
        // castView returns the type the field expects (ImageView, TextView, RecyclerView or
        // EditText). If the layout uses a different widget class for this id, the cast fails here
        // and not later in the activity.
        target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
        view = finder.findRequiredView(source, R.id.tv_select_commodity_type, "field 'tv_select_commodity_type'");
        target.tv_select_commodity_type = finder.castView(view, R.id.tv_select_commodity_type, "field 'tv_select_commodity_type'");
        view = finder.findRequiredView(source, R.id.rv_select_commodity_type, "field 'rv_select_commodity_type'");
        target.rv_select_commodity_type = finder.castView(view, R.id.rv_select_commodity_type, "field 'rv_select_commodity_type'");
        view = finder.findRequiredView(source, R.id.tv_select_commodity_brand, "field 'tv_select_commodity_brand'");
        target.tv_select_commodity_brand = finder.castView(view, R.id.tv_select_commodity_brand, "field 'tv_select_commodity_brand'");
        view = finder.findRequiredView(source, R.id.rv_select_commodity_brand, "field 'rv_select_commodity_brand'");
        target.rv_select_commodity_brand = finder.castView(view, R.id.rv_select_commodity_brand, "field 'rv_select_commodity_brand'");
        view = finder.findRequiredView(source, R.id.tv_select_commodity_series, "field 'tv_select_commodity_series'");
        target.tv_select_commodity_series = finder.castView(view, R.id.tv_select_commodity_series, "field 'tv_select_commodity_series'");
        view = finder.findRequiredView(source, R.id.rv_select_commodity_series, "field 'rv_select_commodity_series'");
        target.rv_select_commodity_series = finder.castView(view, R.id.rv_select_commodity_series, "field 'rv_select_commodity_series'");
        view = finder.findRequiredView(source, R.id.tv_select_commodity_years, "field 'tv_select_commodity_years'");
        target.tv_select_commodity_years = finder.castView(view, R.id.tv_select_commodity_years, "field 'tv_select_commodity_years'");
        view = finder.findRequiredView(source, R.id.rv_select_commodity_years, "field 'rv_select_commodity_years'");
        target.rv_select_commodity_years = finder.castView(view, R.id.rv_select_commodity_years, "field 'rv_select_commodity_years'");
        view = finder.findRequiredView(source, R.id.tv_select_commodity_specification, "field 'tv_select_commodity_specification'");
        target.tv_select_commodity_specification = finder.castView(view, R.id.tv_select_commodity_specification, "field 'tv_select_commodity_specification'");
        view = finder.findRequiredView(source, R.id.rv_select_commodity_specification, "field 'rv_select_commodity_specification'");
        target.rv_select_commodity_specification = finder.castView(view, R.id.rv_select_commodity_specification, "field 'rv_select_commodity_specification'");
        view = finder.findRequiredView(source, R.id.tv_select_commodity_shuxing, "field 'tv_select_commodity_shuxing'");
        target.tv_select_commodity_shuxing = finder.castView(view, R.id.tv_select_commodity_shuxing, "field 'tv_select_commodity_shuxing'");
        view = finder.findRequiredView(source, R.id.rv_select_commodity_shuxing, "field 'rv_select_commodity_shuxing'");
        target.rv_select_commodity_shuxing = finder.castView(view, R.id.rv_select_commodity_shuxing, "field 'rv_select_commodity_shuxing'");
        view = finder.findRequiredView(source, R.id.edit_select_commodity_custom, "field 'edit_select_commodity_custom'");
        target.edit_select_commodity_custom = finder.castView(view, R.id.edit_select_commodity_custom, "field 'edit_select_commodity_custom'");
        // The confirm button is the last binding. Its click handler, set up in initOnClcik, reads
        // most of the fields bound above.
        view = finder.findRequiredView(source, R.id.tv_affirm_toShop, "field 'tv_affirm_toShop'");
        target.tv_affirm_toShop = finder.castView(view, R.id.tv_affirm_toShop, "field 'tv_affirm_toShop'");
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
    }

}
