/*
 * Requests a WebGL scan by naming the URL to load and the package name to scan, held as two tagged
 * strings with accessors.
 */
package com.heytap.instant.game.web.proto.jits;

import io.protostuff.Tag;

public class WebglScanReq {

    /**
     * 扫描加载url
     */
    @Tag(1)
    private String loadUrl;
    /**
     * 扫描的包名
     */
    @Tag(2)
    private String pkgName;

    /**
     * Wraps both values in single quotes, so a field that was never set prints as 'null'.
     */
    @Override
    public String toString() {
        return "WebglScanReq{" +
                "loadUrl='" + loadUrl + '\'' +
                ", pkgName='" + pkgName + '\'' +
                '}';
    }

    public String getLoadUrl() {
        return loadUrl;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setLoadUrl(String loadUrl) {
        this.loadUrl = loadUrl;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }
}
