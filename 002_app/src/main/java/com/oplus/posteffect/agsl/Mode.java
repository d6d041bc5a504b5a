package com.oplus.posteffect.agsl;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 *  The AGSL usage mode.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface Mode { }
