/*
 * Annotation for classes and interfaces, kept at run time. Its one member, name, has no default,
 * so every use must supply it.
 */
package com.cyderix.sqlite.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {

    String name();
}
