/*
 * A TextView that colours every match of a regular expression in its text. setText stores the raw
 * string and replaces it with a SpannableString carrying one ForegroundColorSpan per match. The
 * pattern and colour are read only during setText, so changing either has no effect until text is
 * set again. Without XML attributes, the colour stays 0 until setHighlightTextColor is called.
 */
package com.solbevel.newmaterial.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.online.material.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 可以让文本中的特定关键词高亮显示
 */
public class HighlightTextView extends AppCompatTextView {
    private String highLightText;
    private int mSignTextColor;
    private String mOriginalText = "";

    public HighlightTextView(Context context) {
        super(context);
    }

    public HighlightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeAttrs(attrs);
    }

    private void initializeAttrs(AttributeSet attrs) {
        // 获取style中包含的属性 的 id数组
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.HighlightWordTextView);
        // Index 1 of the styleable array; if that attribute is absent, it falls back to the view's
        // current default text colour.
        mSignTextColor = typedArray.getColor(1,
                getTextColors().getDefaultColor());
        // 释放typedArray
        typedArray.recycle();
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Null becomes an empty string, and the raw text is kept so later calls can render it
        // again.
        mOriginalText = text == null ? "" : text.toString();
        super.setText(matcherSignText(), type);
    }

    /**
     * 获取匹配的文本
     *
     * @return 文本
     */
    private SpannableString matcherSignText() {
        if (TextUtils.isEmpty(mOriginalText)) {
            return new SpannableString("");
        }

        if (TextUtils.isEmpty(highLightText)) {
            return new SpannableString(mOriginalText);
        } else {
            SpannableString spannableString = new SpannableString(mOriginalText);
            // Compiled as a regular expression, so "a.b" also matches "axb", and invalid syntax
            // such as a lone "(" makes Pattern.compile throw. Matching "ma" in "material map"
            // colours ranges 0 to 2 and 9 to 11.
            Pattern pattern = Pattern.compile(highLightText);
            Matcher matcher = pattern.matcher(mOriginalText);
            while (matcher.find()) {
                spannableString.setSpan(new ForegroundColorSpan(mSignTextColor), matcher.start(),
                        matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return spannableString;
        }
    }

    /**
     * 设置要匹配的文本 紧接着要调用 setText(String text)方法 才会有效
     *
     * @param highLightText 要匹配的文本 正则表达式
     */
    public void setHighlightText(String highLightText) {
        // Not applied until the next setText call.
        this.highLightText = highLightText;
    }


    /**
     * 设置要匹配文本的颜色
     *
     * @param highLightTextColor 颜色值
     */
    public void setHighlightTextColor(int highLightTextColor) {
        this.mSignTextColor = highLightTextColor;
    }
}
