/*
 * Declares an empty public class with no fields or methods.
 */
package com.norsavel.star.star.widget;

public class DemoText {
}
