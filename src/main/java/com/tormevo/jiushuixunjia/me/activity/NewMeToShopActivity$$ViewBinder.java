/*
 * Attaches the activity's six bound views from the inflated layout in bind and clears them in
 * unbind, so the activity's @Bind fields are usable only between those two calls.
 */
package com.tormevo.jiushuixunjia.me.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.tormevo.jiushuixunjia.R;

public class NewMeToShopActivity$$ViewBinder<T extends NewMeToShopActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, and castView does
    // the same when the view has the wrong type, so a layout change shows up at bind time.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.tv_affirm_toShop, "field 'tv_affirm_toShop'");
    target.tv_affirm_toShop = finder.castView(view, R.id.tv_affirm_toShop, "field 'tv_affirm_toShop'");
    view = finder.findRequiredView(source, R.id.tvRight, "field 'tvRight'");
    target.tvRight = finder.castView(view, R.id.tvRight, "field 'tvRight'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.lin_to_ship, "field 'lin_to_ship'");
    target.lin_to_ship = finder.castView(view, R.id.lin_to_ship, "field 'lin_to_ship'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the references to views the activity no longer shows.
    target.iv_back = null;
    target.tv_affirm_toShop = null;
    target.tvRight = null;
    target.tvTitle = null;
    target.recyclerView = null;
    target.lin_to_ship = null;
  }
}
