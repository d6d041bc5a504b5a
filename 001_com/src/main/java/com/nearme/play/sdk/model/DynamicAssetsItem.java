/*
 * A Gson-mapped description of one downloadable asset: a URL, an MD5 digest, an enable flag and
 * three two-element integer ranges, each defaulting to {0, 0}. toString prints all six fields and
 * expands the arrays with Arrays.toString.
 */
package com.nearme.play.sdk.model;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

/**
 * <p>
 * 动态资源item
 * </p>
 *
 */
public class DynamicAssetsItem {

    @SerializedName("url")
    public String url;

    @SerializedName("md5")
    public String md5;

    /**
     * Keeps 0 when the JSON omits the key, because Gson builds this class through its no-arg
     * constructor, so field initializers run.
     */
    @SerializedName("enable")
    public int enable = 0;

    @SerializedName("apk0VersionRange")
    public int[] apk0VersionRange = {0, 0};

    @SerializedName("apk1VersionRange")
    public int[] apk1VersionRange = {0, 0};

    @SerializedName("platformCodeRange")
    public int[] platformCodeRange = {0, 0};

    @Override
    public String toString() {
        return "DynamicAssetsItem{" +
                "url='" + url + '\'' +
                ", md5='" + md5 + '\'' +
                ", enable=" + enable +
                ", apk0VersionRange=" + Arrays.toString(apk0VersionRange) +
                ", apk1VersionRange=" + Arrays.toString(apk1VersionRange) +
                ", platformCodeRange=" + Arrays.toString(platformCodeRange) +
                '}';
    }
}
