/*
 * Method annotation taking an int array of ids; EventBase links it to RView.OnItemClickListener,
 * which RView installs through setOnItemClickListener and which calls onItemClick.
 */
package com.norsavel.star.annotation.annotations;

import com.norsavel.star.annotation.recyclerview.RView;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@EventBase(listenerType = RView.OnItemClickListener.class,listenerSetter = "setOnItemClickListener",callBackListener = "onItemClick")
@Retention(RetentionPolicy.RUNTIME) @Target(ElementType.METHOD) public @interface OnItemClick {
    //数组 注解
    int[] value();
}
