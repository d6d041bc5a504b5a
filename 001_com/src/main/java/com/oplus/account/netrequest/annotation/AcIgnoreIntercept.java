/*
 * A method annotation, kept at runtime so it can be read by reflection, that lists OkHttp
 * Interceptor classes. The default empty array names none.
 */
package com.oplus.account.netrequest.annotation;

import androidx.annotation.Keep;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import okhttp3.Interceptor;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
@Keep
public @interface AcIgnoreIntercept {
    /**
     * Ignore interceptor list.
     * @return the class type array.
     */
    Class<? extends Interceptor>[] value() default {};
}
