package org.brivirel.card.api;

/** A package a card depends on, with the version it needs. */
public class AppDependency {
    public final String version;
    public final int versionCode;

    public AppDependency(String version, int versionCode) {
        this.version = version;
        this.versionCode = versionCode;
    }
}
