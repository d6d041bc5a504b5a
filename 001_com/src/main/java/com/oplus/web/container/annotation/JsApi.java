package com.oplus.web.container.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the JS API that an executor class, or a method of the page's fragment, answers. A method
 * takes (JsApiObject, IJsApiCallback). uiThread false runs it on a worker thread.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface JsApi {

    String method();

    String product() default "";

    boolean uiThread() default true;
}
