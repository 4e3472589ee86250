/*
 * Method annotation taking an int array of ids; EventBase links it to View.OnLongClickListener,
 * installed with setOnLongClickListener, callback onLongClick, which returns a boolean.
 */
package com.norsavel.star.annotation.annotations;

import android.view.View;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@EventBase(listenerType = View.OnLongClickListener.class,listenerSetter = "setOnLongClickListener",callBackListener = "onLongClick")
@Retention(RetentionPolicy.RUNTIME) @Target(ElementType.METHOD) public @interface OnLongClick {
    //数组 注解
    int[] value();
}
