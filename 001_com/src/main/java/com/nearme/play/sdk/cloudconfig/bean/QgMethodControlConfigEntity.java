/*
 * Holds two list strings and an int interval under FieldIndex 1 to 3. The interval defaults to
 * 1000000 ms, which fits well within int range.
 */
package com.nearme.play.sdk.cloudconfig.bean;

import androidx.annotation.Keep;

import com.heytap.nearx.tangramconfig.anotation.FieldIndex;

@Keep
public class QgMethodControlConfigEntity {
    @FieldIndex(index = 1)
    public String gamePkgList = "";

    @FieldIndex(index = 2)
    public String methodNameList = "";

    @FieldIndex(index = 3)
    public int minIntervalMs = 1000000;
}
