// Stand-in for com.baidu.swan.pms.model.PMSPackage of Baidu's swan package manager (PMS) (no
// registry serves it): called members only; a package of a smart program: whose it is, its version,
// where it downloads from and to, its size and MD5.
package com.baidu.swan.pms.model;

public class PMSPackage extends PMSFileBase {
    public String bundleId;
    public int category;
    public long versionCode;
    public String versionName;
    public String downloadUrl;
    public String filePath;
    public String md5;
    public long size;
    public long currentSize;

    @Override
    public String toString() {
        return "PMSPackage{bundleId=" + bundleId + ", category=" + category + ", versionCode=" + versionCode
                + ", versionName=" + versionName + ", downloadUrl=" + downloadUrl + ", md5=" + md5 + ", size=" + size + "}";
    }

    /** A package can be downloaded when it names its bundle, version, download URL and MD5. */
    public boolean checkValid() {
        return !android.text.TextUtils.isEmpty(bundleId) && versionCode > 0
                && !android.text.TextUtils.isEmpty(downloadUrl) && !android.text.TextUtils.isEmpty(md5);
    }
}
