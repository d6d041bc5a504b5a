/*
 * Holds three int cache settings under FieldIndex 1 to 3, defaulting to 500, 7 and 2048 when
 * nothing assigns them.
 */
package com.nearme.play.sdk.cloudconfig.bean;

import androidx.annotation.Keep;

import com.heytap.nearx.tangramconfig.anotation.FieldIndex;

@Keep
public class CacheConfigEntity {
    @FieldIndex(index = 1)
    public int cacheSize = 500;

    @FieldIndex(index = 2)
    public int cacheMaxAge = 7;

    @FieldIndex(index = 3)
    public int minStorageLimit = 2048;
}
