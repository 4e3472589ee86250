/*
 * Runtime-retained field annotation carrying one int value that reflection can read from the
 * annotated field.
 */
package com.norsavel.star.annotation.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME) @Target(ElementType.FIELD) public @interface InjectView {
    //加了@的注解
    public int value();
}
