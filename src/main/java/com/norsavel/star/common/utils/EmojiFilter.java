/*
 * Walks a string code point by code point and returns true at the first one that falls in the
 * fixed emoji-like ranges below. Source must not be null.
 */
package com.norsavel.star.common.utils;

/**
 *         表情检测：输入框内容是否含有表情字符
 */
public class EmojiFilter {

    public static boolean containsEmoji(String source) {
        int i = 0;
        while (i < source.length()) {
            int codePoint = source.codePointAt(i);
            if (isEmoji(codePoint)) {
                return true;
            }
            // Stepping by charCount skips both halves of a surrogate pair, so a code point above
            // 0xFFFF such as 0x1F600 is tested whole, not as two chars.
            i += Character.charCount(codePoint);
        }
        return false;
    }

    private static boolean isEmoji(int codePoint) {
        return codePoint >= 0x1F000                                   //表情、符号扩展区
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)       //杂项符号、装饰符号
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)       //箭头、星形等符号
                || codePoint == 0x200D || codePoint == 0xFE0F         //表情连接符、变体选择符
                || (codePoint >= 0xE000 && codePoint <= 0xF8FF);      //私用区（旧式表情）
    }
}
