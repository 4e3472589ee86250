/*
 * An empty class with no fields, methods or constructors declared.
 */
package com.norsavel.star.star.disclose.adapter;

public class NameStaticBean {
}
