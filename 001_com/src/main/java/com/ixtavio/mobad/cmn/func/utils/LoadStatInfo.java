/*
 * Immutable holder for one ad class string, stored per trace ID by LoadStatInfoManager.
 */
package com.ixtavio.mobad.cmn.func.utils;

public final class  LoadStatInfo {
    private final String adClass;

    public LoadStatInfo(String adClass) {
        this.adClass = adClass;
    }

    public String getAdClass() {
        return adClass;
    }
}
