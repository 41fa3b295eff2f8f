/*
 * Connects the views of MainActivity's inflated layout to its package-visible fields, and later
 * releases them. bind looks up each resource id on the given source through the ButterKnife
 * finder. It casts the found view to the field's declared type and stores it on the target, and
 * unbind sets the same fields back to null. The field list must match the view fields declared in
 * MainActivity, and every id must exist in the layout, because each lookup is required. bind has
 * to run before any code reads those fields, which MainActivity ensures by calling
 * ButterKnife.bind in onCreate right after setContentView.
 */
package com.tormevo.jiushuixunjia.main.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.tormevo.jiushuixunjia.R;

/**
 * Typed on T extends MainActivity so the same binder can fill in a subclass instance, writing the
 * inherited fields directly because they are package-visible.
 */
public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Performs 22 required lookups in a fixed order; if an id is absent from source, the lookup
     * fails with the quoted description, so the activity cannot go on with a half-bound set of
     * fields.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each field takes two steps: find the view by id, then cast it to the field's type. The
        // quoted text only describes the field in a failure message, so it must name the field it
        // belongs to.
        view = finder.findRequiredView(source, R.id.iv_item_me, "field 'ivItemMe'");
        target.ivItemMe = finder.castView(view, R.id.iv_item_me, "field 'ivItemMe'");
        view = finder.findRequiredView(source, R.id.tv_item_me, "field 'tvItemMe'");
        target.tvItemMe = finder.castView(view, R.id.tv_item_me, "field 'tvItemMe'");
        view = finder.findRequiredView(source, R.id.tv_item_me_num, "field 'tvItemMeNum'");
        target.tvItemMeNum = finder.castView(view, R.id.tv_item_me_num, "field 'tvItemMeNum'");
        view = finder.findRequiredView(source, R.id.rl_layout_me, "field 'rlLayoutMe'");
        target.rlLayoutMe = finder.castView(view, R.id.rl_layout_me, "field 'rlLayoutMe'");
        view = finder.findRequiredView(source, R.id.layout1, "field 'layout1'");
        target.layout1 = finder.castView(view, R.id.layout1, "field 'layout1'");
        view = finder.findRequiredView(source, R.id.layout2, "field 'layout2'");
        target.layout2 = finder.castView(view, R.id.layout2, "field 'layout2'");
        view = finder.findRequiredView(source, R.id.rl_layout_add_bg, "field 'rlLayoutAddBg'");
        target.rlLayoutAddBg = finder.castView(view, R.id.rl_layout_add_bg, "field 'rlLayoutAddBg'");
        view = finder.findRequiredView(source, R.id.iv_item_home, "field 'ivItemHome'");
        target.ivItemHome = finder.castView(view, R.id.iv_item_home, "field 'ivItemHome'");
        view = finder.findRequiredView(source, R.id.tv_item_home, "field 'tvItemHome'");
        target.tvItemHome = finder.castView(view, R.id.tv_item_home, "field 'tvItemHome'");
        view = finder.findRequiredView(source, R.id.tv_item_home_num, "field 'tvItemHomeNum'");
        target.tvItemHomeNum = finder.castView(view, R.id.tv_item_home_num, "field 'tvItemHomeNum'");
        view = finder.findRequiredView(source, R.id.rl_layout_home, "field 'rlLayoutHome'");
        target.rlLayoutHome = finder.castView(view, R.id.rl_layout_home, "field 'rlLayoutHome'");
        view = finder.findRequiredView(source, R.id.iv_item_sort, "field 'ivItemSort'");
        target.ivItemSort = finder.castView(view, R.id.iv_item_sort, "field 'ivItemSort'");
        view = finder.findRequiredView(source, R.id.tv_item_sort_num, "field 'tvItemSortNum'");
        target.tvItemSortNum = finder.castView(view, R.id.tv_item_sort_num, "field 'tvItemSortNum'");
        view = finder.findRequiredView(source, R.id.rl_layout_sort, "field 'rlLayoutSort'");
        target.rlLayoutSort = finder.castView(view, R.id.rl_layout_sort, "field 'rlLayoutSort'");
        view = finder.findRequiredView(source, R.id.iv_item_circle, "field 'ivItemCircle'");
        target.ivItemCircle = finder.castView(view, R.id.iv_item_circle, "field 'ivItemCircle'");
        view = finder.findRequiredView(source, R.id.tv_item_circle_num, "field 'tvItemCircleNum'");
        target.tvItemCircleNum = finder.castView(view, R.id.tv_item_circle_num, "field 'tvItemCircleNum'");
        view = finder.findRequiredView(source, R.id.rl_layout_circle, "field 'rlLayoutCircle'");
        target.rlLayoutCircle = finder.castView(view, R.id.rl_layout_circle, "field 'rlLayoutCircle'");
        view = finder.findRequiredView(source, R.id.tv_item_sort, "field 'tvItemSort'");
        target.tvItemSort = finder.castView(view, R.id.tv_item_sort, "field 'tvItemSort'");
        view = finder.findRequiredView(source, R.id.tv_item_circle, "field 'tvItemCircle'");
        target.tvItemCircle = finder.castView(view, R.id.tv_item_circle, "field 'tvItemCircle'");
        view = finder.findRequiredView(source, R.id.rl_layout_authenticate, "field 'rl_layout_authenticate'");
        target.rl_layout_authenticate = finder.castView(view, R.id.rl_layout_authenticate, "field 'rl_layout_authenticate'");
        view = finder.findRequiredView(source, R.id.iv_item_authenticate, "field 'iv_item_authenticate'");
        target.iv_item_authenticate = finder.castView(view, R.id.iv_item_authenticate, "field 'iv_item_authenticate'");
        // The layout id viewPage is stored in the field customViewPage, so here the id and field
        // names differ, unlike the other pairs.
        view = finder.findRequiredView(source, R.id.viewPage, "field 'customViewPage'");
        target.customViewPage = finder.castView(view, R.id.viewPage, "field 'customViewPage'");
    }

    /**
     * Clears the same 22 fields that bind set, so the target no longer holds view references after
     * unbinding; it does no lookups, only assignments.
     */
    @Override public void unbind(T target) {
        target.ivItemMe = null;
        target.tvItemMe = null;
        target.tvItemMeNum = null;
        target.rlLayoutMe = null;
        target.layout1 = null;
        target.layout2 = null;
        target.rlLayoutAddBg = null;
        target.ivItemHome = null;
        target.tvItemHome = null;
        target.tvItemHomeNum = null;
        target.rlLayoutHome = null;
        target.ivItemSort = null;
        target.tvItemSortNum = null;
        target.rlLayoutSort = null;
        target.ivItemCircle = null;
        target.tvItemCircleNum = null;
        target.rlLayoutCircle = null;
        target.tvItemSort = null;
        target.tvItemCircle = null;
        target.rl_layout_authenticate = null;
        target.iv_item_authenticate = null;
        target.customViewPage = null;
    }
}
