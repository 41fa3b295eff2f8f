/*
 * Keeps a marquee scrolling even when the view lacks real focus: the constructors only pass
 * through to TextView, and the overridden focus check is what makes every instance behave as
 * focused.
 */
package com.tormevo.jiushuixunjia.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AlwaysMarqueeTextView extends TextView
{
    public AlwaysMarqueeTextView(Context context)
    {
        super(context);
    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    // Always report focus so the marquee keeps scrolling
    @Override
    public boolean isFocused()
    {
        return true;
    }
}
