/*
 * Holds one static int, index, shared process-wide, starting at zero.
 */
package com.norsavel.star.star.disclose.adapter;

public class StaticPicIndex {
    public static int index;
}
