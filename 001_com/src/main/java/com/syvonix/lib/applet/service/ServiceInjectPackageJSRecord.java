/*
 * Immutable value object for one script-injection request, bundling a key, a list of script
 * strings and a callback that receives a string result. The constructor rejects nulls, and two
 * getters expose the list and the callback. equals, hashCode and toString all cover the three
 * fields, so two records with the same key, equal lists and equal callbacks compare equal.
 */
package com.syvonix.lib.applet.service;

import kotlin.jvm.internal.Intrinsics;

import android.webkit.ValueCallback;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ServiceInjectPackageJSRecord {
    @NotNull
    private final String key;
    @NotNull
    private final List<String> packageJSs;
    @NotNull
    private final ValueCallback<String> valueCallback;

    /**
     * Intrinsics.checkParameterIsNotNull throws on a null argument, so all three fields are
     * non-null once construction succeeds.
     */
    public ServiceInjectPackageJSRecord(@NotNull String key, @NotNull List<String> packageJSs, @NotNull ValueCallback<String>
            valueCallback) {
        Intrinsics.checkParameterIsNotNull((Object) key, "key");
        Intrinsics.checkParameterIsNotNull((Object) packageJSs, "packageJSs");

        Intrinsics.checkParameterIsNotNull((Object) valueCallback, "valueCallback");

        this.key = key;
        // The list reference is stored as given, so later changes made by the caller show through
        // here and alter hashCode.
        this.packageJSs = packageJSs;

        this.valueCallback = valueCallback;
    }

    @NotNull
    public final List<String> getPackageJSs() {
        return this.packageJSs;
    }

    @NotNull
    public final ValueCallback<String> getValueCallback() {
        return this.valueCallback;
    }

    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof ServiceInjectPackageJSRecord) {
                ServiceInjectPackageJSRecord record = (ServiceInjectPackageJSRecord) other;
                // The lists compare by List.equals, so element order matters. The callback
                // compares by its own equals, which is identity unless its class overrides it.
                if (Intrinsics.areEqual((Object) this.key, (Object) record.key) && Intrinsics.areEqual(this.packageJSs, record.packageJSs) && Intrinsics.areEqual((Object) this.valueCallback, (Object) record.valueCallback)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        String key = this.key;
        // Standard 31-multiplier combination: (key hash * 31 + list hash) * 31 + callback hash,
        // with null counted as 0.
        int result = (key != null ? key.hashCode() : 0) * 31;
        List packageJSs = this.packageJSs;
        result = (result + (packageJSs != null ? packageJSs.hashCode() : 0)) * 31;
        ValueCallback valueCallback = this.valueCallback;
        return result + (valueCallback != null ? valueCallback.hashCode() : 0);
    }

    @NotNull
    public String toString() {
        return "ServiceInjectPackageJSRecord(key=" + this.key + ", packageJSs=" + this.packageJSs + ", valueCallback=" + this.valueCallback + ")";
    }


}
