/*
 * Empty annotation with source retention, so compiled classes never carry it.
 */
package com.oplus.posteffect;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface BlurType {
}
