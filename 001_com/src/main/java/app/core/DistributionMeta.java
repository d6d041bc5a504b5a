package app.core;

import android.text.TextUtils;

import java.util.List;

import org.brivirel.statistics.Source;

/**
 * What the distribution needs to fetch a package: its version, the address of the base package
 * (url, with downloadUrl as the fallback) and of each sub-package, the sub-packages still to be
 * fetched, and the package's size. Built with the package name alone when the package has no
 * valid remote info.
 */
public class DistributionMeta {
    private final String packageName;
    private final int versionCode;
    private final String url;
    private final String downloadUrl;
    private final List<SubpackageInfo> subpackages;
    private final List<SubpackageInfo> requiredSubpackages;
    private final long size;
    /** The launch source the fetch is for; the service that fetches sets it. */
    public Source source;

    public DistributionMeta(String packageName) {
        this(packageName, -1, null, null, null, null, 0);
    }

    public DistributionMeta(String packageName, int versionCode, String url, String downloadUrl,
            List<SubpackageInfo> subpackages, List<SubpackageInfo> requiredSubpackages, long size) {
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.url = url;
        this.downloadUrl = downloadUrl;
        this.subpackages = subpackages;
        this.requiredSubpackages = requiredSubpackages;
        this.size = size;
    }

    public String getPackageName() {
        return packageName;
    }

    public Source getSource() {
        return source;
    }

    /** Where the named sub-package is downloaded from; the base package's url for no name. */
    public String getDownloadUrl(String subpackage) {
        SubpackageInfo info = findSubpackage(subpackage);
        return TextUtils.isEmpty(subpackage) ? url : info == null ? null : info.url;
    }

    /** The fallback address of the named sub-package, or of the base package for no name. */
    public String getFallbackUrl(String subpackage) {
        SubpackageInfo info = findSubpackage(subpackage);
        return TextUtils.isEmpty(subpackage) ? downloadUrl : info == null ? null : info.downloadUrl;
    }

    private SubpackageInfo findSubpackage(String name) {
        if (subpackages != null && !TextUtils.isEmpty(name)) {
            for (SubpackageInfo info : subpackages) {
                if (name.equals(info.getName())) {
                    return info;
                }
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "DistributionMeta(" + packageName + "," + versionCode + "," + size + ","
                + requiredSubpackages + ")";
    }
}
