/*
 * Meta-annotation on event annotations naming a listener interface, the setter that installs it
 * and its callback, retained for runtime reflection.
 */
package com.norsavel.star.annotation.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.ANNOTATION_TYPE}) //注解的注解
public @interface EventBase {
    public Class<?> listenerType(); //注解监听器的类型

    public String listenerSetter(); //注解监听方法名称

    public String callBackListener(); //注解监听方法

}
