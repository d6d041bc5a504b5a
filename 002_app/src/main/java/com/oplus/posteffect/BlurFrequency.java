/*
 * Empty marker annotation, retained in source only and dropped when compiling.
 */
package com.oplus.posteffect;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface BlurFrequency {
}
