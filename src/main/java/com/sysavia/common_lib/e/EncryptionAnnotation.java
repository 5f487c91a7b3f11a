/*
 * Run-time method annotation carrying switches to encrypt, decrypt or skip either or both, plus
 * encryption and decryption keys; every element has a default, so it can be applied bare.
 */
package com.sysavia.common_lib.e;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface EncryptionAnnotation {
    boolean isDecrypt() default false;          //是否解密
    boolean isEncrypt() default false;          //是否加密
    boolean isSkipEncrypt() default false;      //跳过加密
    boolean isSkipDecrypt() default false;      //跳过解密
    boolean isSkipEnDecrypt() default false;    //跳过加解密
    String encryptKey() default "";             // 加密key
    String decryptKey() default "";             // 解密key
}
