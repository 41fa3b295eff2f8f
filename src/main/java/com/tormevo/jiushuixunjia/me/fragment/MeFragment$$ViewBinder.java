/*
 * Connects MeFragment's view fields to the views of its inflated layout, and later disconnects
 * them. bind looks up each view by its resource id in source, casts it to the field's declared
 * type and stores it on the target. unbind sets the same fields to null. Both methods cover the
 * same fifteen fields, so a field added to one must be added to the other.
 */
package com.tormevo.jiushuixunjia.me.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.tormevo.jiushuixunjia.R;

// Generated code from Butter Knife. Do not modify!
public class MeFragment$$ViewBinder<T extends MeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: if an id is absent from source, findRequiredView fails and uses the
   * quoted description to name the field, so bind stops at the first missing view. The fields are
   * assigned directly, so they must not be private in MeFragment.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for each lookup; only the field assignment keeps the view.
    View view;
    view = finder.findRequiredView(source, R.id.rel_me, "field 'rel_me'");
    target.rel_me = finder.castView(view, R.id.rel_me, "field 'rel_me'");
    view = finder.findRequiredView(source, R.id.iv_setting, "field 'iv_setting'");
    target.iv_setting = finder.castView(view, R.id.iv_setting, "field 'iv_setting'");
    view = finder.findRequiredView(source, R.id.iv_head_img, "field 'iv_head_img'");
    target.iv_head_img = finder.castView(view, R.id.iv_head_img, "field 'iv_head_img'");
    view = finder.findRequiredView(source, R.id.iv_head_img2, "field 'iv_head_img2'");
    target.iv_head_img2 = finder.castView(view, R.id.iv_head_img2, "field 'iv_head_img2'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.tv_integral, "field 'tv_integral'");
    target.tv_integral = finder.castView(view, R.id.tv_integral, "field 'tv_integral'");
    view = finder.findRequiredView(source, R.id.lin_integral, "field 'lin_integral'");
    target.lin_integral = finder.castView(view, R.id.lin_integral, "field 'lin_integral'");
    view = finder.findRequiredView(source, R.id.tv_chongzhi, "field 'tv_chongzhi'");
    target.tv_chongzhi = finder.castView(view, R.id.tv_chongzhi, "field 'tv_chongzhi'");
    view = finder.findRequiredView(source, R.id.ll_shipment, "field 'll_shipment'");
    target.ll_shipment = finder.castView(view, R.id.ll_shipment, "field 'll_shipment'");
    view = finder.findRequiredView(source, R.id.ll_request_puy, "field 'll_request_puy'");
    target.ll_request_puy = finder.castView(view, R.id.ll_request_puy, "field 'll_request_puy'");
    view = finder.findRequiredView(source, R.id.ll_be_contacted, "field 'll_be_contacted'");
    target.ll_be_contacted = finder.castView(view, R.id.ll_be_contacted, "field 'll_be_contacted'");
    view = finder.findRequiredView(source, R.id.ll_ok_contacted, "field 'll_ok_contacted'");
    target.ll_ok_contacted = finder.castView(view, R.id.ll_ok_contacted, "field 'll_ok_contacted'");
    view = finder.findRequiredView(source, R.id.tvVersionName, "field 'tvVersionName'");
    target.tvVersionName = finder.castView(view, R.id.tvVersionName, "field 'tvVersionName'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
  }

  /**
   * Nulling the fields drops the fragment's references to the old layout, and any later use of
   * them throws NullPointerException until bind runs again.
   */
  @Override public void unbind(T target) {
    target.rel_me = null;
    target.iv_setting = null;
    target.iv_head_img = null;
    target.iv_head_img2 = null;
    target.tv_name = null;
    target.tv_time = null;
    target.tv_integral = null;
    target.lin_integral = null;
    target.tv_chongzhi = null;
    target.ll_shipment = null;
    target.ll_request_puy = null;
    target.ll_be_contacted = null;
    target.ll_ok_contacted = null;
    target.tvVersionName = null;
    target.recyclerView = null;
  }
}
