package app.core;

import android.net.Uri;

/**
 * An entry of a web app's menu dialog: its label and image (day and night), its kind and place,
 * its red point and, for a recommended or recent app, the app it opens.
 */
public class MenubarItem {
    private final String name;
    private final int imageId;
    private final int type;
    private final boolean home;
    private final int nightImageId;
    private final int index;
    private String imageName;
    private boolean showPoint;
    private Uri iconUri;
    private Uri imageUri;
    private String pkgName;
    private boolean recommend;
    private String link;
    private String id;
    private String typeName;
    private String source;

    public MenubarItem(String name, int imageId, int type, boolean home, int nightImageId, int index) {
        this.name = name;
        this.imageId = imageId;
        this.type = type;
        this.home = home;
        this.nightImageId = nightImageId;
        this.index = index;
    }

    public String getName() {
        return name;
    }

    /** The key an item is told apart by: the name of its image. */
    public String getContent() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public boolean isShowPoint() {
        return showPoint;
    }

    public void setShowPoint(boolean showPoint) {
        this.showPoint = showPoint;
    }

    public void setIconUri(Uri iconUri) {
        this.iconUri = iconUri;
    }

    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
