package com.nearme.instant.webview;

/** What WebAppHelper.onPackageReady made of a ready package. */
public enum PackageReadyStatus {
    NOT_WEBAPP,
    FAILED,
    RESTART,
    WEB_PACKAGE_READY
}
