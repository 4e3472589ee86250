/*
 * Holds a process-wide mutable flag in a static int that starts at 0.
 */
package com.norsavel.star.star.ticket.v2;

public class OverFlagBean {
    public static int over=0;
}
