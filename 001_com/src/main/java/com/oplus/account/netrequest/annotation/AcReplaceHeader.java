package com.oplus.account.netrequest.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The two arrays are read in parallel at runtime.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AcReplaceHeader {
    /**
     * Source header key to replace.
     * @return source header key array.
     */
    String[] formHeaderKey() default {""};

    /**
     * Dest header key replaced.
     * @return dest header key array.
     */
    String[] toReplacedHeaderKey() default {""};
}
