/*
 * Issues single-use random UUID tokens and checks them later. Each token is tied to a
 * SubscribeButton through a weak reference, to its creation time and to an event hash. All tokens
 * live in one static ConcurrentHashMap shared by every caller. generateToken first purges entries
 * that are expired or whose button was collected. If 10 or more remain, it drops the oldest half
 * before adding the new token. validateAndConsumeToken removes the token on lookup. It then checks
 * the token's age, its event hash and whether the button is still alive, visible and attached.
 */
package com.oplus.assistantscreen.subscribe.internal;

import android.util.Log;
import android.view.View;

import com.oplus.assistantscreen.subscribe.widget.SubscribeButton;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SecurityTokenManager {
    /**
     * The check runs before the insert, so with one caller at a time the map holds at most 10
     * tokens after generateToken: 9 grows to 10, and 10 shrinks to 5 and then grows to 6.
     */
    public static final int MAX_TOKENS = 10;
    @NotNull
    public static final String TAG = "SecurityTokenManager";
    /**
     * A token counts as expired only when its age is strictly greater than this, so an age of
     * exactly 3000 ms still passes.
     */
    public static final long TOKEN_EXPIRY_MS = 3000L;
    @NotNull
    public static final ConcurrentHashMap<String, TokenInfo> validTokens = new ConcurrentHashMap<>();
    @NotNull
    public static final SecurityTokenManager INSTANCE = new SecurityTokenManager();

    @NotNull
    public final String generateToken(@NotNull SubscribeButton button, int eventHash) {
        Intrinsics.checkNotNullParameter(button, "button");
        cleanExpiredTokens();
        if (validTokens.size() >= MAX_TOKENS) {
            Log.w(TAG, "generateToken: Token count limit reached (" + validTokens.size() + "), force cleaning oldest tokens");
            // Runs only when the cleanup above left the map at its limit. With 10 live tokens, 5
            // are removed before the new one is added.
            forceCleanOldestTokens();
        }
        String uuid = UUID.randomUUID().toString();
        Intrinsics.checkNotNullExpressionValue(uuid, "randomUUID().toString()");
        long currentTimeMillis = System.currentTimeMillis();
        // The weak reference keeps the map from holding the button view alive. A collected button
        // makes the token invalid and lets cleanExpiredTokens drop it.
        validTokens.put(uuid, new TokenInfo(new WeakReference<>(button), currentTimeMillis, eventHash));
        Log.d(TAG, "generateToken: token generated, eventHash=" + eventHash + ", currentCount=" + validTokens.size());
        return uuid;
    }

    public final void forceCleanOldestTokens() {
        if (validTokens.isEmpty()) {
            return;
        }
        Set<Map.Entry<String, TokenInfo>> entrySet = validTokens.entrySet();
        Intrinsics.checkNotNullExpressionValue(entrySet, "validTokens.entries");
        // sort entries by timestamp and drop the older half (rounded up)
        List sorted = CollectionsKt.sortedWith(entrySet, new TokenTimestampComparator<>());
        // Rounds up, so 7 entries lose 4 and a single entry is removed too. The sort is ascending
        // by timestamp, so take returns the oldest entries.
        int removeCount = (sorted.size() + 1) / 2;
        Iterator it = CollectionsKt.take(sorted, removeCount).iterator();
        while (it.hasNext()) {
            validTokens.remove(((Map.Entry) it.next()).getKey());
        }
        Log.w(TAG, "forceCleanOldestTokens: force removed " + removeCount + " oldest tokens, remaining=" + validTokens.size());
    }

    /**
     * Returns true only if the token exists, is no older than TOKEN_EXPIRY_MS, matches the event
     * hash and its button is alive, visible and attached.
     */
    public final boolean validateAndConsumeToken(@Nullable String token, int eventHash) {
        if (token == null || token.length() == 0) {
            Log.w(TAG, "validateAndConsumeToken: token is null or empty");
            return false;
        }
        // The token is removed before any check. A failed check still consumes it, and a second
        // call with the same token reports "not found".
        TokenInfo info = validTokens.remove(token);
        if (info == null) {
            Log.w(TAG, "validateAndConsumeToken: token not found or already consumed");
            return false;
        }
        // Example: a token created at time t and checked at t+3001 ms gives age 3001, which is
        // over 3000, so the call returns false.
        long age = System.currentTimeMillis() - info.timestamp;
        if (age > TOKEN_EXPIRY_MS) {
            Log.w(TAG, "validateAndConsumeToken: token expired (age=" + age + "ms, limit=" + TOKEN_EXPIRY_MS + "ms)");
            return false;
        }
        int eventHashCode = info.eventHash;
        // A stored hash of 0 accepts any eventHash. A nonzero stored hash must equal the caller's
        // value exactly.
        if (eventHashCode != 0 && eventHashCode != eventHash) {
            Log.w(TAG, "validateAndConsumeToken: eventHash mismatch (expected=" + eventHashCode + ", actual=" + eventHash + ")");
            return false;
        }
        SubscribeButton subscribeButton = info.buttonInstance.get();
        if (subscribeButton == null) {
            Log.w(TAG, "validateAndConsumeToken: button instance has been garbage collected");
            return false;
        } else if (subscribeButton.getVisibility() != View.VISIBLE) {
            Log.w(TAG, "validateAndConsumeToken: button is not visible");
            return false;
        } else if (subscribeButton.getParent() == null) {
            Log.w(TAG, "validateAndConsumeToken: button is not attached to parent");
            return false;
        } else {
            Log.d(TAG, "validateAndConsumeToken: token validated successfully (age=" + age + "ms)");
            return true;
        }
    }

    /**
     * Works in two passes over the same currentTimeMillis. The first pass only counts matching
     * entries, and the second removes them only if the count is positive. When nothing has
     * expired, the method skips the removal loop and the log.
     */
    public final void cleanExpiredTokens() {
        long currentTimeMillis = System.currentTimeMillis();
        Set<Map.Entry<String, TokenInfo>> entrySet = validTokens.entrySet();
        Intrinsics.checkNotNullExpressionValue(entrySet, "validTokens.entries");
        int expiredCount = 0;
        // An entry set is always a Collection, so this only skips counting when the map is empty.
        if (!(entrySet instanceof Collection) || !entrySet.isEmpty()) {
            // count tokens that expired or whose button was collected
            for (Map.Entry<String, TokenInfo> entry : entrySet) {
                Intrinsics.checkNotNullExpressionValue(entry, "(_, info)");
                TokenInfo value = entry.getValue();
                // The counter is incremented only for expired or collected entries. The negative
                // check throws if the count ever wraps past Integer.MAX_VALUE.
                if ((currentTimeMillis - value.timestamp > TOKEN_EXPIRY_MS || value.buttonInstance.get() == null) && (expiredCount = expiredCount + 1) < 0) {
                    CollectionsKt.throwIndexOverflow();
                }
            }
        }
        if (expiredCount > 0) {
            // The iterator's remove deletes from the map itself. Removal re-evaluates the same
            // condition rather than reusing the count.
            Iterator<Map.Entry<String, TokenInfo>> it = validTokens.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, TokenInfo> next = it.next();
                Intrinsics.checkNotNullExpressionValue(next, "next()");
                TokenInfo value2 = next.getValue();
                if (currentTimeMillis - value2.timestamp > TOKEN_EXPIRY_MS || value2.buttonInstance.get() == null) {
                    it.remove();
                }
            }
            Log.d(TAG, "cleanExpiredTokens: removed " + expiredCount + " expired tokens, remaining=" + validTokens.size());
        }
    }

    /**
     * Immutable record of a token's button, creation time and event hash.
     */
    public static final class TokenInfo {
        @NotNull
        public final WeakReference<SubscribeButton> buttonInstance;
        public final int eventHash;
        public final long timestamp;

        /**
         * Each set mask bit keeps a field from tokenInfo instead of the argument: 1 for
         * buttonInstance, 2 for timestamp and 4 for eventHash.
         */
        public static TokenInfo copy$default(TokenInfo tokenInfo, WeakReference buttonInstance, long timestamp, int eventHash, int mask, Object obj) {
            if ((mask & 1) != 0) {
                buttonInstance = tokenInfo.buttonInstance;
            }
            if ((mask & 2) != 0) {
                timestamp = tokenInfo.timestamp;
            }
            if ((mask & 4) != 0) {
                eventHash = tokenInfo.eventHash;
            }
            return tokenInfo.copy(buttonInstance, timestamp, eventHash);
        }

        @NotNull
        public final WeakReference<SubscribeButton> component1() {
            return this.buttonInstance;
        }

        public final long component2() {
            return this.timestamp;
        }

        public final int component3() {
            return this.eventHash;
        }

        @NotNull
        public final TokenInfo copy(@NotNull WeakReference<SubscribeButton> buttonInstance, long timestamp, int eventHash) {
            Intrinsics.checkNotNullParameter(buttonInstance, "buttonInstance");
            return new TokenInfo(buttonInstance, timestamp, eventHash);
        }

        @Override
        @NotNull
        public String toString() {
            return "TokenInfo(buttonInstance=" + this.buttonInstance + ", timestamp=" + this.timestamp + ", eventHash=" + this.eventHash + ')';
        }

        @Override // java.lang.Object
        public int hashCode() {
            int hashCode = this.buttonInstance.hashCode();
            // Combines the three fields with factor 31 in the order button reference, timestamp,
            // event hash, matching the fields that equals compares.
            return (Long.hashCode(this.timestamp) + hashCode * 31) * 31 + this.eventHash;
        }

        @Override // java.lang.Object
        public boolean equals(@Nullable Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof TokenInfo)) {
                return false;
            }
            TokenInfo tokenInfo = (TokenInfo) obj;
            // WeakReference does not override equals, so two records are equal only if they share
            // the same reference object, not just the same button.
            return Intrinsics.areEqual(this.buttonInstance, tokenInfo.buttonInstance) && this.timestamp == tokenInfo.timestamp && this.eventHash == tokenInfo.eventHash;
        }

        public TokenInfo(@NotNull WeakReference<SubscribeButton> buttonInstance, long timestamp, int eventHash) {
            Intrinsics.checkNotNullParameter(buttonInstance, "buttonInstance");
            this.buttonInstance = buttonInstance;
            this.timestamp = timestamp;
            this.eventHash = eventHash;
        }

        @NotNull
        public final WeakReference<SubscribeButton> getButtonInstance() {
            return this.buttonInstance;
        }

        public final long getTimestamp() {
            return this.timestamp;
        }

        public final int getEventHash() {
            return this.eventHash;
        }
    }
}
