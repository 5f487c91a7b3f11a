/*
 * Member-less method annotation kept at run time, so reflection can detect whether a method
 * carries it.
 */
package com.sysavia.common_lib.e;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ExemptMethodMark {
}
