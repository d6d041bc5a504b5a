/*
 * Builds indexed bundle keys: index 0 keeps the base key, other indexes append it in brackets, so
 * "k" with 2 becomes "k[2]".
 */
package com.oplus.posteffect.contract;

import app.core.v100800.Intrinsics;

public final class BaseContractKt {
    public static final String getIndexedDataKey(final String baseKey, final int index) {
        Intrinsics.checkNotNullParameter(baseKey, "baseKey");
        return index != 0 ? baseKey + '[' + index + ']' : baseKey;
    }
}
