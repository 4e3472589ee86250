/*
 * Two mutable static fields shared process-wide, defaulting to empty and false.
 */
package com.norsavel.star.star.disscues;

public class DiasscuesStatic {

    public static String avtop1 = "";
    public static boolean flag = false;
}
