// Stand-in for the FlexboxLayout library, support-library form (Maven Central serves only the androidx form):
// only the members this app calls.
package com.google.android.flexbox;

public @interface FlexWrap {
    int WRAP = 1;
}
