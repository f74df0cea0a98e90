/*
 * Builds the styled text for a post body. EmotionUtils first turns the raw text into a
 * SpannableString with emotion images sized to 1.2 times the TextView's text size. Three regex
 * passes over the original string then add spans: a clickable topic span that opens
 * WeiboTopicDetialActivity with extra keyTitle, a colour span for @names, and a URLSpan for web
 * addresses. Match offsets index the source string and are applied directly to that
 * SpannableString. The TextView also gets LinkMovementMethod; the caller still has to set the
 * returned text on it.
 */
package com.solbevel.newmaterial.view.emojitextview;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.solbevel.newmaterial.activity.WeiboTopicDetialActivity;
import com.solbevel.newmaterial.emotionkeyboard.EmotionUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 微博正文：[表情] 换成图片，#话题# 可点开话题页，@昵称 着色，网址可点开
 */
public class WeiBoContentTextUtil {
    /**
     * Matches #topic# with no '#' or whitespace inside; group 1 is the topic without the hashes,
     * e.g. "#rain#" gives "rain".
     */
    private static final Pattern TOPIC = Pattern.compile("#([^#\\s]+)#");
    private static final Pattern AT = Pattern.compile("@[\\w\\u4e00-\\u9fa5\\-]+");
    /**
     * http or https followed by URL characters; the match ends at whitespace or any character
     * outside the class.
     */
    private static final Pattern URL = Pattern.compile("https?://[\\w\\-./?%&=:#+~]+");
    private static final int LINK_COLOR = 0xFF4A90E2;

    public static SpannableString getWeiBoContent(String source, final Context context, TextView textView) {
        if (source == null) {
            // Null becomes an empty string so that EmotionUtils and the matchers always get text.
            source = "";
        }
        SpannableString span = EmotionUtils.getEmotionContent(context, source, (int) (textView.getTextSize() * 1.2f));
        Matcher m = TOPIC.matcher(source);
        while (m.find()) {
            // Captured in a final local so that each span's click opens its own topic.
            final String topic = m.group(1);
            span.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    context.startActivity(new Intent(context, WeiboTopicDetialActivity.class).putExtra("keyTitle", topic));
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Not calling super leaves out the default ClickableSpan underline, so topics
                    // are only coloured.
                    ds.setColor(LINK_COLOR);
                }
            }, m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        m = AT.matcher(source);
        while (m.find()) {
            span.setSpan(new ForegroundColorSpan(LINK_COLOR), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        m = URL.matcher(source);
        while (m.find()) {
            span.setSpan(new URLSpan(m.group()), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Without LinkMovementMethod, taps on the clickable and URL spans would do nothing.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        return span;
    }
}
