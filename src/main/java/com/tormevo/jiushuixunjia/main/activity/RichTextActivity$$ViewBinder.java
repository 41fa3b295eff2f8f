/*
 * Binds the four views RichTextActivity uses to its fields, and clears them again on unbind. Each
 * view is looked up as required, so a missing id fails during bind and not later. It is then cast
 * to the type of its field. unbind nulls the same four fields.
 */
package com.tormevo.jiushuixunjia.main.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tormevo.jiushuixunjia.R;

public class RichTextActivity$$ViewBinder<T extends RichTextActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_break, "field 'ivBreak'");
        target.ivBreak = finder.castView(view, R.id.iv_break, "field 'ivBreak'");
        view = finder.findRequiredView(source, R.id.tv_title_text, "field 'tvTitleText'");
        target.tvTitleText = finder.castView(view, R.id.tv_title_text, "field 'tvTitleText'");
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");
        view = finder.findRequiredView(source, R.id.tv_RichText, "field 'tvRichText'");
        target.tvRichText = finder.castView(view, R.id.tv_RichText, "field 'tvRichText'");
    }

    @Override
    public void unbind(T target) {
        // Dropping these references keeps the activity from holding views after unbinding. Any use
        // of these fields after this point sees null.
        target.ivBreak = null;
        target.tvTitleText = null;
        target.title = null;
        target.tvRichText = null;
    }
}
