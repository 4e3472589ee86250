/*
 * Maps the first character of a string to an upper-case initial. ASCII letters map to themselves,
 * a character that encodes to two bytes in GB2312 is located by its section-position code in a
 * table of letter ranges, and anything else gives "#".
 */
package com.norsavel.star.star.clazz;

import java.nio.charset.Charset;

/**
 * 汉字转拼音首字母（GB2312 一级汉字按拼音排序，用区位码分段查出首字母）
 */
public class Cn2Spell {
    // 每个首字母在 GB2312 一级汉字中的起始区位码，最后一个是一级汉字的结束
    private static final int[] SEC_POS_VALUE = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212,
            3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    /**
     * There are 23 letters against 24 bounds. Letter i covers codes from SEC_POS_VALUE[i] up to
     * but not including SEC_POS_VALUE[i + 1], so i + 1 never runs past the table.
     */
    private static final char[] FIRST_LETTER = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'J', 'K', 'L', 'M', 'N', 'O',
            'P', 'Q', 'R', 'S', 'T', 'W', 'X', 'Y', 'Z'};

    /**
     * 取字符串第一个字的拼音首字母（大写）；字母原样转大写，其它字符返回 "#"
     */
    public static String getPinYinFirstLetter(String str) {
        if (str == null || str.length() == 0) {
            return "#";
        }
        char c = str.charAt(0);
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return String.valueOf(Character.toUpperCase(c));
        }
        byte[] bytes = String.valueOf(c).getBytes(Charset.forName("GB2312"));
        if (bytes.length < 2) {
            return "#";
        }
        // Example: bytes 0xB0 and 0xA1 give (0xB0 - 0xA0) * 100 + (0xA1 - 0xA0) = 16 * 100 + 1 =
        // 1601, the first bound, so the result is 'A'.
        int code = ((bytes[0] & 0xff) - 0xa0) * 100 + ((bytes[1] & 0xff) - 0xa0);
        for (int i = 0; i < FIRST_LETTER.length; i++) {
            if (code >= SEC_POS_VALUE[i] && code < SEC_POS_VALUE[i + 1]) {
                return String.valueOf(FIRST_LETTER[i]);
            }
        }
        // Two-byte codes below 1601, or from 5590 up, are not covered by the table and end here.
        return "#";
    }
}
