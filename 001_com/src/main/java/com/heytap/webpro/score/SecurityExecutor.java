package com.heytap.webpro.score;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The security score a JS API executor asks of the page's host (0 for any host), and the kind of
 * permission it touches (0 for none).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface SecurityExecutor {

    int score() default 0;

    int permissionType() default 0;
}
