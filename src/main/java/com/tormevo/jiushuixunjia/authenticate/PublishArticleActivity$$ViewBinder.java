/*
 * Looks up six views of a PublishArticleActivity by resource id, casts each one to its field type
 * and assigns it. No listeners are attached here, because the activity sets its own in initData.
 * unbind sets the same six fields back to null.
 */
package com.tormevo.jiushuixunjia.authenticate;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.tormevo.jiushuixunjia.R;

public class PublishArticleActivity$$ViewBinder<T extends PublishArticleActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails with the quoted field name if the layout lacks the id. castView
        // reports the same name if the view has another type.
        target.iv_back = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'"), R.id.iv_back, "field 'iv_back'");
        target.edit_idea = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.edit_idea, "field 'edit_idea'"), R.id.edit_idea, "field 'edit_idea'");
        target.tv_char_count = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_char_count, "field 'tv_char_count'"), R.id.tv_char_count, "field 'tv_char_count'");
        target.iv_idea_pic = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_idea_pic, "field 'iv_idea_pic'"), R.id.iv_idea_pic, "field 'iv_idea_pic'");
        target.tv_affirm_feedback = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_affirm_feedback, "field 'tv_affirm_feedback'"), R.id.tv_affirm_feedback, "field 'tv_affirm_feedback'");
        target.rv_idea_feedback = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_idea_feedback, "field 'rv_idea_feedback'"), R.id.rv_idea_feedback, "field 'rv_idea_feedback'");
    }

    /**
     * ButterKnife.unbind calls this from the activity's onDestroy. Clearing the fields stops the
     * activity from keeping references to its views.
     */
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
