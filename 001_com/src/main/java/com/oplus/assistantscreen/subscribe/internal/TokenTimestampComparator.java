/*
 * Sorts token map entries by TokenInfo timestamp in ascending order, so forceCleanOldestTokens
 * finds the oldest tokens at the front.
 */
package com.oplus.assistantscreen.subscribe.internal;

import java.util.Comparator;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

/**
 * Orders token map entries by their timestamp.
 */
public final class TokenTimestampComparator<T> implements Comparator {
    /**
     * Each argument must be a Map.Entry whose value is a SecurityTokenManager.TokenInfo, because
     * both casts are unchecked.
     */
    @Override
    public final int compare(Object first, Object second) {
        Map.Entry entry = (Map.Entry) first;
        Map.Entry entry2 = (Map.Entry) second;
        return Intrinsics.compare(((SecurityTokenManager.TokenInfo) entry.getValue()).timestamp, ((SecurityTokenManager.TokenInfo) entry2.getValue()).timestamp);
    }
}
