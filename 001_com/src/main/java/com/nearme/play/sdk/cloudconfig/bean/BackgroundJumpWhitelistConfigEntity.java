/*
 * Holds a switch and three package-name strings under FieldIndex 1 to 4; the switch starts false
 * and each string starts empty, not null.
 */
package com.nearme.play.sdk.cloudconfig.bean;

import androidx.annotation.Keep;

import com.heytap.nearx.tangramconfig.anotation.FieldIndex;

@Keep
public class BackgroundJumpWhitelistConfigEntity {
    @FieldIndex(index = 1)
    public boolean switcher = false;

    @FieldIndex(index = 2)
    public String packageName = "";

    @FieldIndex(index = 3)
    public String topPackage = "";

    @FieldIndex(index = 4)
    public String blackPackage = "";
}
