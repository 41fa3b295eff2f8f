/*
 * Copies six views from the feedback screen's layout into IdeaFeedbackActivity's fields and
 * releases them again. ButterKnife.bind in the activity's onCreate runs bind, which finds each id
 * with findRequiredView and converts it to the field's declared type with castView. unbind sets
 * the same six fields back to null.
 */
package com.tormevo.jiushuixunjia.me.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.tormevo.jiushuixunjia.R;

public class IdeaFeedbackActivity$$ViewBinder<T extends com.tormevo.jiushuixunjia.me.activity.IdeaFeedbackActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // The quoted field description is what the library names in its error if the layout has no
        // view with this id, so a missing id fails here rather than later.
        view = (View) finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
        target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
        view = (View) finder.findRequiredView(source, R.id.edit_idea, "field 'edit_idea'");
        target.edit_idea = finder.castView(view, R.id.edit_idea, "field 'edit_idea'");
        view = (View) finder.findRequiredView(source, R.id.tv_char_count, "field 'tv_char_count'");
        target.tv_char_count = finder.castView(view, R.id.tv_char_count, "field 'tv_char_count'");
        view = (View) finder.findRequiredView(source, R.id.iv_idea_pic, "field 'iv_idea_pic'");
        target.iv_idea_pic = finder.castView(view, R.id.iv_idea_pic, "field 'iv_idea_pic'");
        view = (View) finder.findRequiredView(source, R.id.tv_affirm_feedback, "field 'tv_affirm_feedback'");
        target.tv_affirm_feedback = finder.castView(view, R.id.tv_affirm_feedback, "field 'tv_affirm_feedback'");
        view = (View) finder.findRequiredView(source, R.id.rv_idea_feedback, "field 'rv_idea_feedback'");
        target.rv_idea_feedback = finder.castView(view, R.id.rv_idea_feedback, "field 'rv_idea_feedback'");
    }

    @Override
    public void unbind(T target) {
        target.iv_back = null;
        target.edit_idea = null;
        target.tv_char_count = null;
        target.iv_idea_pic = null;
        target.tv_affirm_feedback = null;
        target.rv_idea_feedback = null;
    }
}
