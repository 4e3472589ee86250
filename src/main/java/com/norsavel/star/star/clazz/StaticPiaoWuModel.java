/*
 * Holds a single star_id string as mutable, process-wide static state.
 */
package com.norsavel.star.star.clazz;

public class StaticPiaoWuModel {
    public static String star_id = "";
}
