/*
 * Treats a null string or one that is only whitespace as empty.
 */
package com.norsavel.star.star.message;

public class TextUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }
}
