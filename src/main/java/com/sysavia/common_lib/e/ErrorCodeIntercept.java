/*
 * Run-time method annotation listing error codes; errCode has no default so each use must give it,
 * while interception defaults to true.
 */
package com.sysavia.common_lib.e;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ErrorCodeIntercept {
    boolean isInterceptErrCode() default true;      //是否拦截错误code

    int[] errCode();                                //自定义错误code
}
