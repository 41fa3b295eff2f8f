/*
 * Looks up the views of the profile-editing screen in the inflated layout and stores them in
 * MyInfoActivity's package-private fields, then clears those fields again. bind resolves each id
 * with findRequiredView and casts the result with castView to the field's declared type. unbind
 * sets exactly the same fields back to null. bind runs from ButterKnife.bind(this) in onCreate,
 * after setContentView, so every id must already be present in the layout. A field added to one
 * method must be added to the other, or unbinding leaves a stale view reference behind.
 */
package com.tormevo.jiushuixunjia.me.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.tormevo.jiushuixunjia.R;

/**
 * The generic bound lets the same binder serve MyInfoActivity or any subclass, because every field
 * is reached through target.
 */
public class MyInfoActivity$$ViewBinder<T extends MyInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup passes a description of the field twice: findRequiredView uses it in the error
   * raised when the id is missing, and castView uses it in the error raised when the view has a
   * different type.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The layout id iv_back is stored in the field icon_back, so the id and the field name differ,
    // and renaming either one needs the matching change here and in unbind.
    target.icon_back = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_back, "field 'icon_back'"), R.id.iv_back, "field 'icon_back'");
    target.edit_name = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.edit_name, "field 'edit_name'"), R.id.edit_name, "field 'edit_name'");
    target.edit_abbreviation = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.edit_abbreviation, "field 'edit_abbreviation'"), R.id.edit_abbreviation, "field 'edit_abbreviation'");
    target.edit_mobile = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.edit_mobile, "field 'edit_mobile'"), R.id.edit_mobile, "field 'edit_mobile'");
    // Although the id says edit, this view is cast to TextView; the activity only sets its text
    // from the region picker or from the loaded area code, so the layout element must remain a
    // TextView or one of its subclasses.
    target.edit_place = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.edit_place, "field 'edit_place'"), R.id.edit_place, "field 'edit_place'");
    target.edit_location = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.edit_location, "field 'edit_location'"), R.id.edit_location, "field 'edit_location'");
    target.iv_license = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_license, "field 'iv_license'"), R.id.iv_license, "field 'iv_license'");
    target.iv_legalPerson_ID_person = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_legalPerson_ID_person, "field 'iv_legalPerson_ID_person'"), R.id.iv_legalPerson_ID_person, "field 'iv_legalPerson_ID_person'");
    target.iv_legalPerson_ID_flower = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_legalPerson_ID_flower, "field 'iv_legalPerson_ID_flower'"), R.id.iv_legalPerson_ID_flower, "field 'iv_legalPerson_ID_flower'");
    target.iv_store_picture = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_store_picture, "field 'iv_store_picture'"), R.id.iv_store_picture, "field 'iv_store_picture'");
    // This is the androidx RecyclerView, so the layout must declare that class for castView to
    // succeed.
    target.rv_store_layout = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_store_layout, "field 'rv_store_layout'"), R.id.rv_store_layout, "field 'rv_store_layout'");
    target.iv_staff_prove = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_staff_prove, "field 'iv_staff_prove'"), R.id.iv_staff_prove, "field 'iv_staff_prove'");
    target.tv_modify_info = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_modify_info, "field 'tv_modify_info'"), R.id.tv_modify_info, "field 'tv_modify_info'");
    target.rel_door_picture = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rel_door_picture, "field 'rel_door_picture'"), R.id.rel_door_picture, "field 'rel_door_picture'");
    target.license = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.license, "field 'license'"), R.id.license, "field 'license'");
    target.legalPerson_ID_person = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.legalPerson_ID_person, "field 'legalPerson_ID_person'"), R.id.legalPerson_ID_person, "field 'legalPerson_ID_person'");
    target.legalPerson_ID_flower = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.legalPerson_ID_flower, "field 'legalPerson_ID_flower'"), R.id.legalPerson_ID_flower, "field 'legalPerson_ID_flower'");
    target.store_picture = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.store_picture, "field 'store_picture'"), R.id.store_picture, "field 'store_picture'");
    target.staff_prove = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.staff_prove, "field 'staff_prove'"), R.id.staff_prove, "field 'staff_prove'");
    target.tv_shiLi = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_shiLi, "field 'tv_shiLi'"), R.id.tv_shiLi, "field 'tv_shiLi'");
    target.lin_myinfo = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.lin_myinfo, "field 'lin_myinfo'"), R.id.lin_myinfo, "field 'lin_myinfo'");
    // The snake_case id rl_wxpay_layout maps to a camelCase field, unlike most of the other fields
    // here.
    target.rlWxpayLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_wxpay_layout, "field 'rlWxpayLayout'"), R.id.rl_wxpay_layout, "field 'rlWxpayLayout'");
    target.tvRegisterText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_register_text, "field 'tvRegisterText'"), R.id.tv_register_text, "field 'tvRegisterText'");
  }

  /**
   * This method does no lookups; it only drops the references so the activity stops holding its
   * views.
   */
  @Override
  public void unbind(T target) {
    target.icon_back = null;
    target.edit_name = null;
    target.edit_abbreviation = null;
    target.edit_mobile = null;
    target.edit_place = null;
    target.edit_location = null;
    target.iv_license = null;
    target.iv_legalPerson_ID_person = null;
    target.iv_legalPerson_ID_flower = null;
    target.iv_store_picture = null;
    target.rv_store_layout = null;
    target.iv_staff_prove = null;
    target.tv_modify_info = null;
    target.rel_door_picture = null;
    target.license = null;
    target.legalPerson_ID_person = null;
    target.legalPerson_ID_flower = null;
    target.store_picture = null;
    target.staff_prove = null;
    target.tv_shiLi = null;
    target.lin_myinfo = null;
    target.rlWxpayLayout = null;
    target.tvRegisterText = null;
  }
}
