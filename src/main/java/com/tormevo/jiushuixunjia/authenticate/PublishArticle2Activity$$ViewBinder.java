/*
 * Looks up the three views of a PublishArticle2Activity by resource id, casts each one and stores
 * it in the matching field, and sends clicks on iv01 to the activity's onClick. unbind clears the
 * same three fields.
 */
package com.tormevo.jiushuixunjia.authenticate;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tormevo.jiushuixunjia.R;

public class PublishArticle2Activity$$ViewBinder<T extends PublishArticle2Activity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.iv_back = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'"), R.id.iv_back, "field 'iv_back'");
        // The view is kept in a local because it fills the field and also gets the click listener.
        // The description string names both uses in any error.
        View view = (View) finder.findRequiredView(source, R.id.iv01, "field 'iv01' and method 'onClick'");
        target.iv01 = (ImageView) finder.castView(view, R.id.iv01, "field 'iv01'");
        // DebouncingOnClickListener ignores a tap that arrives while a previous one is still being
        // handled, so a quick double tap opens the picker only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.tv_affirm_feedback = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_affirm_feedback, "field 'tv_affirm_feedback'"), R.id.tv_affirm_feedback, "field 'tv_affirm_feedback'");
    }

    @Override
    public void unbind(T target) {
        target.iv_back = null;
        target.iv01 = null;
        target.tv_affirm_feedback = null;
    }
}
