/*
 * Holds four network settings under FieldIndex 1 to 4. useCache starts true and useOkhttp false,
 * and minVer is a string defaulting to 0.
 */
package com.nearme.play.sdk.cloudconfig.bean;

import androidx.annotation.Keep;

import com.heytap.nearx.tangramconfig.anotation.FieldIndex;

@Keep
public class NetworkConfigEntity {
    @FieldIndex(index = 1)
    public boolean useOkhttp = false;

    @FieldIndex(index = 2)
    public String gameList = "";

    @FieldIndex(index = 3)
    public boolean useCache = true;

    @FieldIndex(index = 4)
    public String minVer = "0";
}
