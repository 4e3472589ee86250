/*
 * Holds two mutable static values shared across the process: a flag that starts true and a name
 * that starts empty.
 */
package com.norsavel.star.star.main;

public class AudioStaticModel {

    public static boolean flag = true;
    public static String name_top = "";

}
