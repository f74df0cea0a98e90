/*
 * Maps bracketed emotion names to drawable resources in two ordered tables, and turns text into a
 * SpannableString whose known names draw as images. The static block fills both tables once, when
 * the class loads. getImgByName looks in one table chosen by type, or searches both.
 * getEmotionContent scans the text with PATTERN and looks up each match with type 0, so a name
 * from either table is replaced.
 */
package com.solbevel.newmaterial.emotionkeyboard;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.online.material.R;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 图片表情：名字("[微笑]")与图片的对应
 */
public class EmotionUtils {
    public static final int EMOTION_CLASSIC_TYPE = 1;//经典表情
    public static final int EMOTION_LXH_TYPE = 2;//浪小花表情
    /**
     * Matches '[', then one or more non-space characters taken as few as possible, then ']'. So
     * "a[x][y]" gives "[x]" and "[y]" as separate matches, and a bracket pair with a space inside
     * never matches.
     */
    static final Pattern PATTERN = Pattern.compile("\\[(\\S+?)\\]");

    private static final LinkedHashMap<String, Integer> CLASSIC = new LinkedHashMap<>();
    private static final LinkedHashMap<String, Integer> LXH = new LinkedHashMap<>();

    static {
        CLASSIC.put("[微笑]", R.drawable.emotion_weixiao);
        CLASSIC.put("[哈哈]", R.drawable.emotion_haha);
        CLASSIC.put("[大哭]", R.drawable.emotion_daku);
        CLASSIC.put("[生气]", R.drawable.emotion_shengqi);
        CLASSIC.put("[害羞]", R.drawable.emotion_haixiu);
        CLASSIC.put("[惊讶]", R.drawable.emotion_jingya);
        CLASSIC.put("[赞]", R.drawable.emotion_zan);
        CLASSIC.put("[鲜花]", R.drawable.emotion_xianhua);
        LXH.put("[lxh喜欢]", R.drawable.emotion_lxh_xihuan);
        LXH.put("[lxh笑]", R.drawable.emotion_lxh_xiao);
        LXH.put("[lxh困]", R.drawable.emotion_lxh_kun);
        LXH.put("[lxh加油]", R.drawable.emotion_lxh_jiayou);
    }

    /**
     * Any type other than EMOTION_LXH_TYPE, including 0, gets the classic table. The static map
     * itself is returned, so a change to it affects every later lookup.
     */
    public static LinkedHashMap<String, Integer> getEmojiMap(int type) {
        return type == EMOTION_LXH_TYPE ? LXH : CLASSIC;
    }

    /**
     * 按名字取表情图片，type 不是经典/浪小花时两者都查；没有时返回 0
     */
    public static int getImgByName(int type, String name) {
        Integer id;
        if (type == EMOTION_CLASSIC_TYPE || type == EMOTION_LXH_TYPE) {
            id = getEmojiMap(type).get(name);
        } else {
            id = CLASSIC.containsKey(name) ? CLASSIC.get(name) : LXH.get(name);
        }
        // The key is the whole bracketed text. A name in neither table gives 0, and so does a type
        // 1 or 2 lookup of a name that is only in the other table.
        return id == null ? 0 : id;
    }

    /**
     * 把文字中的 [名字] 换成 size 像素大小的表情图
     */
    public static SpannableString getEmotionContent(Context context, CharSequence source, int size) {
        SpannableString span = new SpannableString(source);
        Matcher m = PATTERN.matcher(source);
        while (m.find()) {
            int id = getImgByName(0, m.group());
            if (id != 0) {
                Drawable d = context.getResources().getDrawable(id);
                d.setBounds(0, 0, size, size);
                // The span covers the whole match, so the name stays in the text but draws as a
                // size-by-size image. EXCLUSIVE_EXCLUSIVE keeps text typed at either edge out of
                // the span.
                span.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BOTTOM), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return span;
    }

    static String[] names(int type) {
        Map<String, Integer> map = getEmojiMap(type);
        // Keys come out in the order they were put, because both tables are LinkedHashMaps.
        return map.keySet().toArray(new String[0]);
    }
}
