/*
 * Binds the home screen's widgets to the fields of a HomeFragment for ButterKnife. bind looks up
 * each of ten views by its resource id in the inflated layout, casts it to the field's declared
 * type and assigns it to the target. unbind sets the same ten fields back to null, so the order of
 * the two calls is bind first, unbind after the views are no longer used.
 */
package com.tormevo.jiushuixunjia.home.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tormevo.jiushuixunjia.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

public class HomeFragment$$ViewBinder<T extends com.tormevo.jiushuixunjia.home.fragment.HomeFragment>
        implements butterknife.ButterKnife.ViewBinder<T> {
    /**
     * Each findRequiredView call gets the field name as its description, so if an id is missing
     * from the layout the failure message names the field. castView then checks that the found
     * view matches the field's type, for example a Banner or a SmartRefreshLayout.
     */
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {

        target.llSearch = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_search, "field 'llSearch'"), R.id.ll_search, "field 'llSearch'");
        target.lin_home = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.lin_home, "field 'lin_home'"), R.id.lin_home, "field 'lin_home'");
        target.llLocation = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_location, "field 'llLocation'"), R.id.ll_location, "field 'llLocation'");
        target.title = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field 'title'");
        target.bnHomeBanner = (Banner) finder.castView((View) finder.findRequiredView(source, R.id.bn_home_banner, "field 'bnHomeBanner'"), R.id.bn_home_banner, "field 'bnHomeBanner'");
        target.tvLocationText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_location_text, "field 'tvLocationText'"), R.id.tv_location_text, "field 'tvLocationText'");
        target.rvBusinessThree = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_business_three, "field 'rvBusinessThree'"), R.id.rv_business_three, "field 'rvBusinessThree'");
        target.tvBusinessAll = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_business_all, "field 'tvBusinessAll'"), R.id.tv_business_all, "field 'tvBusinessAll'");
        target.rvBusinessTen = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_business_ten, "field 'rvBusinessTen'"), R.id.rv_business_ten, "field 'rvBusinessTen'");
        target.smart = (SmartRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.smart, "field 'smart'"), R.id.smart, "field 'smart'");
    }

    /**
     * Clears exactly the fields that bind filled, so the target no longer refers to views from a
     * layout that has been torn down.
     */
    @Override
    public void unbind(T target) {

        target.llSearch = null;
        target.lin_home = null;
        target.llLocation = null;
        target.title = null;
        target.bnHomeBanner = null;
        target.tvLocationText = null;
        target.rvBusinessThree = null;
        target.tvBusinessAll = null;
        target.rvBusinessTen = null;
        target.smart = null;


    }
}
