/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.norsavel.star.common.webview;

public class JavaOrderChouJIangBean {
}
