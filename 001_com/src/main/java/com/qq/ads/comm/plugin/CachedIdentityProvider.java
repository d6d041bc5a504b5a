/*
 * Reads a raw ID once via readRawId, lowercases it, hashes it and caches the hash. If the read
 * comes back empty, nothing is cached and the next call reads again.
 */
package com.qq.ads.comm.plugin;

import android.content.Context;
import android.text.TextUtils;

abstract class CachedIdentityProvider implements AdProvider {

    private String cachedValue = "";

    @Override
    public String getId(Context context) {
        if (TextUtils.isEmpty(cachedValue)) {
            String value = readRawId(context);
            if (!TextUtils.isEmpty(value)) {
                cachedValue = HashUtil.hash(value.toLowerCase());
            }
        }
        return cachedValue;
    }

}
