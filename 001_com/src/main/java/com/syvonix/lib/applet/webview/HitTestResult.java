/*
 * Immutable pair of an int type and an optional extra string, with equals, hashCode and toString
 * based on both fields.
 */
package com.syvonix.lib.applet.webview;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HitTestResult {
    private final int type;
    @Nullable
    private final String extra;



    public HitTestResult(int type, @Nullable String extra) {

        this.type = type;
        this.extra = extra;
    }

    @Nullable
    public final String getExtra() {
        return this.extra;
    }

    public final int getType() {
        return this.type;
    }

    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof HitTestResult) {
                HitTestResult result = (HitTestResult) other;
                // extra is compared with Intrinsics.areEqual, so two null extras count as equal.
                if (this.type == result.type && Intrinsics.areEqual((Object) this.extra, (Object) result.extra)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        // The hash is 31 * type plus extra's hash, with null counted as 0; for example, type 5
        // with a null extra gives 155.
        int result = this.type * 31;
        String extra = this.extra;
        return result + (extra != null ? extra.hashCode() : 0);
    }

    @NotNull
    public String toString() {
        return "HitTestResult(type=" + this.type + ", extra=" + this.extra + ")";
    }


}
