/*
 * Builds a SpannableString with every character underlined; null text becomes an empty string.
 */
package com.solbevel.newmaterial.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;

public class SpanUtils {

    /** 整段文字加下划线 */
    public static SpannableString getUnderlineSpan(String text) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        // The span covers the whole text, and EXCLUSIVE_EXCLUSIVE keeps text inserted at either
        // edge from being underlined.
        span.setSpan(new UnderlineSpan(), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
