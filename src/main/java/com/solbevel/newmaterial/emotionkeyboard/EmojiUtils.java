/*
 * Holds the code points shown on the Unicode emoji page and turns one code point into text.
 */
package com.solbevel.newmaterial.emotionkeyboard;

/**
 * Unicode 表情
 */
public class EmojiUtils {
    /** 表情页(type 7)显示的码点 */
    static final int[] EMOJIS = {0x1F600, 0x1F601, 0x1F602, 0x1F603, 0x1F604, 0x1F605, 0x1F606, 0x1F609, 0x1F60A, 0x1F60B,
            0x1F60D, 0x1F618, 0x1F61C, 0x1F61D, 0x1F622, 0x1F62D, 0x1F620, 0x1F621, 0x1F631, 0x1F44D};

    /** 码点转成字符串，如 0x1F606 → "😆" */
    public static String convertToEmoji(int codePoint) {
        // toChars yields a two-char surrogate pair for points above 0xFFFF, so every EMOJIS entry
        // becomes a String of length 2.
        return new String(Character.toChars(codePoint));
    }
}
