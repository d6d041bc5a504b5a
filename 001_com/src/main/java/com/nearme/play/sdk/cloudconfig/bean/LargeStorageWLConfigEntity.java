/*
 * Pairs a game package string with a storage size under FieldIndex 1 and 2; the size starts at -1,
 * below any real size.
 */
package com.nearme.play.sdk.cloudconfig.bean;

import androidx.annotation.Keep;

import com.heytap.nearx.tangramconfig.anotation.FieldIndex;

@Keep
public class LargeStorageWLConfigEntity {
    @FieldIndex(index = 1)
    public String gamePkg = "";

    @FieldIndex(index = 2)
    public int storageSize = -1;
}
