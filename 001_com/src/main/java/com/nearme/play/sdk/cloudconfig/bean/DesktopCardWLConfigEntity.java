/*
 * Holds a game package string and an all flag under FieldIndex 1 and 2, starting empty and false.
 */
package com.nearme.play.sdk.cloudconfig.bean;

import androidx.annotation.Keep;

import com.heytap.nearx.tangramconfig.anotation.FieldIndex;

@Keep
public class DesktopCardWLConfigEntity {
    @FieldIndex(index = 1)
    public String gamePkg = "";

    @FieldIndex(index = 2)
    public boolean all = false;
}
