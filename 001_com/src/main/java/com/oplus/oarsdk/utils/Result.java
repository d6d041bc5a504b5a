/*
 * Public fields for a package name and two version codes, all kept as strings.
 */
package com.oplus.oarsdk.utils;

public class Result {
    public String pkg;
    public String betaVersionCode;
    public String fullVersionCode;
}
