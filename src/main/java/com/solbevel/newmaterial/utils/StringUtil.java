/*
 * String helpers: empty and blank checks, turning server-relative paths into full URLs with the
 * application's server prefix, and highlighting each occurrence of a keyword in a TextView.
 */
package com.solbevel.newmaterial.utils;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.solbevel.newmaterial.base.NewMaterialApplication;

public class StringUtil {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isBlank(CharSequence str) {
        // Text made only of whitespace counts as blank, because trim removes every character up to
        // U+0020.
        return str == null || str.toString().trim().length() == 0;
    }

    /**
     * 服务器返回的相对路径前加上服务器地址，完整地址(http开头)或空串原样返回
     */
    public static String addPrestrIf(String path) {
        // The test is only for a leading "http", so https addresses are also returned as they are.
        if (isEmpty(path) || path.startsWith("http")) {
            return path;
        }
        // Exactly one slash is put between prefix and path when the path has none. Example:
        // "img/a.png" becomes prefix + "/img/a.png", while "/img/a.png" is appended unchanged.
        return NewMaterialApplication.getInstance().getServerPre() + (path.startsWith("/") ? "" : "/") + path;
    }

    /**
     * 将 text 中出现的每处 keyword 用指定前景色/背景色标出
     */
    public static void showKeywords(TextView textView, String text, String keyword, String color, String bgColor) {
        if (text == null) {
            text = "";
        }
        SpannableString span = new SpannableString(text);
        if (!isEmpty(keyword)) {
            // The match is case-sensitive, and the search resumes at the end of each match, so
            // matches never overlap. Example: "aa" in "aaa" highlights only the first two
            // characters.
            int start = text.indexOf(keyword);
            while (start >= 0) {
                int end = start + keyword.length();
                // Both colors are parsed only when a match exists; parseColor throws on a
                // malformed color string.
                span.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.setSpan(new BackgroundColorSpan(Color.parseColor(bgColor)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = text.indexOf(keyword, end);
            }
        }
        textView.setText(span);
    }
}
