/*
 * Binds the five views NewMeToShipmentActivity uses (back button, publish button, right-hand icon,
 * item list and the root layout the popup is centred on) into its fields, and nulls them on
 * unbind.
 */
package com.tormevo.jiushuixunjia.me.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.tormevo.jiushuixunjia.R;

public class NewMeToShipmentActivity$$ViewBinder<T extends NewMeToShipmentActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = (ImageView) finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.tv_affirm_toShop, "field 'tv_affirm_toShop'");
    target.tv_affirm_toShop = (TextView) finder.castView(view, R.id.tv_affirm_toShop, "field 'tv_affirm_toShop'");
    // tvRight must be an ImageView in the layout, or castView fails with the quoted field name;
    // every lookup here is required and fails the same way if the id is absent.
    view = finder.findRequiredView(source, R.id.tvRight, "field 'tvRight'");
    target.tvRight = (ImageView) finder.castView(view, R.id.tvRight, "field 'tvRight'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.lin_to_ship, "field 'lin_to_ship'");
    target.lin_to_ship = (LinearLayout) finder.castView(view, R.id.lin_to_ship, "field 'lin_to_ship'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields lets the activity drop its view references after unbinding.
    target.iv_back = null;
    target.tv_affirm_toShop = null;
    target.tvRight = null;
    target.recyclerView = null;
    target.lin_to_ship = null;
  }
}
