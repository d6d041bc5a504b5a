/*
 * Plain record describing one application listing: package name, title, version, size, download
 * and icon urls, md5, descriptive text, rating, channel and an optional map of extra key-value
 * pairs. Every value is kept as a String, with public fields plus getters and setters and no
 * validation. toString flattens the record into one tab-separated line, with the extras appended
 * last.
 */
package app.core;

import java.util.Map;

public class AppInfoRecord {

    public String packageName;
    public String title;
    public String version;
    /**
     * Size, rating and updateTime are stored as text, so callers must parse them themselves if
     * they need numbers or dates.
     */
    public String size;
    public String downloadUrl;
    public String md5;
    public String iconUrl;
    public String summary;
    public String category;
    public String developer;
    public String permissions;
    public String updateTime;
    public String releaseNote;
    public String screenshots;
    public String rating;
    public String channel;
    public String sourceTag;
    public String resolution;
    /**
     * May be null or empty. setExtras stores the caller's map reference directly, so later changes
     * made through that map show through here.
     */
    public Map<String,String> extras;

    public void setVersion(String version) {
        this.version = version;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setScreenshots(String screenshots) {
        this.screenshots = screenshots;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setPermissions(String permissions) {
        this.permissions = permissions;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public String getSummary() {
        return summary;
    }

    public String getReleaseNote() {
        return releaseNote;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getDeveloper() {
        return developer;
    }

    public String getRating() {
        return rating;
    }

    public String getResolution() {
        return resolution;
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    public String getVersion() {
        return version;
    }

    public String getTitle() {
        return title;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getChannel() {
        return channel;
    }

    public String getScreenshots() {
        return screenshots;
    }

    public String getMd5() {
        return md5;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getCategory() {
        return category;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSize() {
        return size;
    }

    public String getPermissions() {
        return permissions;
    }

    public String getSourceTag() {
        return sourceTag;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setReleaseNote(String releaseNote) {
        this.releaseNote = releaseNote;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setDeveloper(String developer) {
        this.developer = developer;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setExtras(Map<String, String> extras) {
        this.extras = extras;
    }

    /**
     * Writes eighteen tab-terminated fields in declaration order, including a tab after
     * resolution, and then appends the extras. A null field is written as the text null, so column
     * positions stay fixed.
     */
    @Override
    public String toString() {
        try {
            StringBuffer stringBuffer = new StringBuffer()
                    .append(packageName).append("\t")
                    .append(title).append("\t")
                    .append(version).append("\t")
                    .append(size).append("\t")
                    .append(downloadUrl).append("\t")
                    .append(md5).append("\t")
                    .append(iconUrl).append("\t")
                    .append(summary).append("\t")
                    .append(category).append("\t")
                    .append(developer).append("\t")
                    .append(permissions).append("\t")
                    .append(updateTime).append("\t")
                    .append(releaseNote).append("\t")
                    .append(screenshots).append("\t")
                    .append(rating).append("\t")
                    .append(channel).append("\t")
                    .append(sourceTag).append("\t")
                    .append(resolution).append("\t");
            StringBuffer extrasbuffer = new StringBuffer();
            // Null or empty extras leave the last column empty, so the line simply ends with the
            // tab after resolution.
            if (extras != null && !extras.isEmpty()) {
                for (Map.Entry<String,String> entry : extras.entrySet()) {
                    // Each entry becomes key:value followed by a comma, in the map's own iteration
                    // order, so {a=1, b=2} can give a:1,b:2, before trimming.
                    extrasbuffer.append(entry.getKey()).append(":").append(entry.getValue()).append(",");
                }
                if (extrasbuffer.length() > 0) {
                    // Drops only the final trailing comma, so the example becomes a:1,b:2; commas
                    // inside keys or values are left alone.
                    int i = extrasbuffer.lastIndexOf(",");
                    extrasbuffer.deleteCharAt(i);
                }
            }
            return stringBuffer.append(extrasbuffer.toString()).toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
