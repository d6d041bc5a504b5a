/*
 * Holds one white-list string under FieldIndex 1, empty by default.
 */
package com.nearme.play.sdk.cloudconfig.bean;

import androidx.annotation.Keep;

import com.heytap.nearx.tangramconfig.anotation.FieldIndex;

@Keep
public class CacheWhiteListEntity {
    @FieldIndex(index = 1)
    public String whiteList = "";
}
