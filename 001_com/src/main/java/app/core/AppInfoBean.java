/*
 * Mutable data record for one app entry: identity and display text, checksum and signature
 * strings, category, source and download URLs, a size and an installed flag. Every field is public
 * and also has a getter and setter, so callers may use either path. Nothing validates or converts
 * values, and a new instance holds null strings, size 0 and installed false.
 */
package app.core;

public class AppInfoBean {
    public String id;
    public String title;
    public String iconUrl;
    public String packageName;
    public String md5;
    public String versionName;
    public String signature;
    public String description;
    /**
     * Kept as raw text; no date format is parsed or checked here.
     */
    public String updateTime;
    public String extra;
    public String category;
    public String sourceUrl;
    public String downloadUrl;
    /**
     * A long, so values above Integer.MAX_VALUE fit; this class fixes no unit for it.
     */
    public long size;
    public boolean installed;

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getMd5() {
        return md5;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getSignature() {
        return signature;
    }

    public String getDescription() {
        return description;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getExtra() {
        return extra;
    }

    public String getCategory() {
        return category;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public long getSize() {
        return size;
    }

    /**
     * The boolean getter uses the is prefix, which JavaBeans tools map to the installed property.
     */
    public boolean isInstalled() {
        return installed;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
