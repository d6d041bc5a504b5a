package app.core;

/**
 * What a page asks ShareBase's share action to share: share type 2 is an image (by its path and name), any other a
 * text of the title, summary, target url, image url and media url.
 */
public class ShareParams2 {
    public int shareType;
    public String imagePath;
    public String imageName;
    public String title;
    public String summary;
    public String targetUrl;
    public String imageUrl;
    public String mediaUrl;

    public int getShareType() {
        return shareType;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getImageName() {
        return imageName;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }
}
