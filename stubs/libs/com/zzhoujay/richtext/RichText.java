// Stand-in for RichText (com.zzhoujay.richtext): renders the HTML into the TextView with android.text.Html.
// Html does not fetch <img> pictures, so there is no image cache to set up or clear and no image size or border.
package com.zzhoujay.richtext;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

public class RichText {

    public static void initCacheDir(Context context) {
    }

    public static void clear(Object tag) {
    }

    public static Builder from(String html) {
        return new Builder(html);
    }

    public static class Builder {
        private final String html;

        Builder(String html) {
            this.html = html;
        }

        public Builder bind(Object tag) {
            return this;
        }

        public Builder showBorder(boolean showBorder) {
            return this;
        }

        public Builder size(int width, int height) {
            return this;
        }

        @SuppressWarnings("deprecation")
        public void into(TextView textView) {
            textView.setText(Html.fromHtml(html));
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
