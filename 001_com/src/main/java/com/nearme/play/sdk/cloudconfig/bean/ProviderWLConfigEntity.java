/*
 * Holds a package name and a signature string under FieldIndex 1 and 2, both empty rather than
 * null by default.
 */
package com.nearme.play.sdk.cloudconfig.bean;

import androidx.annotation.Keep;

import com.heytap.nearx.tangramconfig.anotation.FieldIndex;

@Keep
public class ProviderWLConfigEntity {
    @FieldIndex(index = 1)
    public String packageName = "";

    @FieldIndex(index = 2)
    public String signature = "";
}
