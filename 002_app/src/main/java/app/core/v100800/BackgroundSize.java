/*
 * Parses a background-size string into a type plus a width and a height, each with a unit code.
 * Unit 0 means unset, 1 a pixel size from ConfigUtils2.parseSize, and 2 a percentage stored as a
 * fraction. "contain" and "cover" become keyword types with no dimensions. How a null or "none"
 * input is handled depends on the app's platform version.
 */
package app.core.v100800;

import android.text.TextUtils;

public final class BackgroundSize {
    public final String type;
    public String value;
    public float width = 0.0f;
    public float height = 0.0f;
    public int widthUnit = 0;
    public int heightUnit = 0;

    /**
     * The int argument is ignored; this builds the same "none" instance as the private
     * constructor.
     */
    public BackgroundSize(int i) {
        this();
    }

    private BackgroundSize() {
        this.type = "none";
    }

    public BackgroundSize(String str, String str2) {
        this.type = str;
        this.value = str2;
    }

    /**
     * A null or "none" input gives an empty "none" size, with both units 0, on platform version
     * 1080 or later. Otherwise, or when appContextHolder or its AppInfo is null, it is parsed
     * again as "100% 100%", which gives width 1.0 and height 1.0, both with unit 2.
     */
    public static BackgroundSize parse(AppContextHolder appContextHolder, PageInfo pageInfo, String str) {
        if (str == null || TextUtils.equals(str, "none")) {
            if (appContextHolder != null) {
                AppInfo appInfo = appContextHolder.getAppContext().getAppInfo();
                if (appInfo != null && appInfo.platformVersion >= 1080) {
                    return new BackgroundSize();
                }
            }
            return parse(appContextHolder, pageInfo, "100% 100%");
        }
        if ("contain".equals(str)) {
            return new BackgroundSize("contain", str);
        }
        if ("cover".equals(str)) {
            return new BackgroundSize("cover", str);
        }
        BackgroundSize backgroundSize = new BackgroundSize("none", str);
        // Only the first two space-separated tokens are read; "50% 20px" gives width 0.5 with unit
        // 2, and a height from parseSize of "20px" with unit 1.
        String[] split = str.split(" ");
        int length = split.length;
        String str2 = split[0];
        String str3 = length >= 2 ? split[1] : null;
        if (str2.endsWith("%")) {
            backgroundSize.width = Float.parseFloat(str2.substring(0, str2.indexOf("%"))) / 100.0f;
            backgroundSize.widthUnit = 2;
        } else if (str2.endsWith("px")) {
            backgroundSize.width = ConfigUtils2.parseSize(pageInfo, str2, Float.NaN);
            backgroundSize.widthUnit = 1;
        } else if (FloatUtils.isUndefined(ConfigUtils2.parseSize(pageInfo, str2, Float.NaN))) {
            backgroundSize.width = 0.0f;
            backgroundSize.widthUnit = 0;
        } else {
            backgroundSize.width = ConfigUtils2.parseSize(pageInfo, str2, Float.NaN);
            backgroundSize.widthUnit = 1;
        }
        if (str3 != null) {
            if (str3.endsWith("%")) {
                backgroundSize.height = Float.parseFloat(str3.substring(0, str3.indexOf("%"))) / 100.0f;
                backgroundSize.heightUnit = 2;
            } else if (str3.endsWith("px")) {
                backgroundSize.height = ConfigUtils2.parseSize(pageInfo, str3, Float.NaN);
                backgroundSize.heightUnit = 1;
            } else if (FloatUtils.isUndefined(ConfigUtils2.parseSize(pageInfo, str3, Float.NaN))) {
                backgroundSize.height = 0.0f;
                backgroundSize.heightUnit = 0;
            } else {
                backgroundSize.height = ConfigUtils2.parseSize(pageInfo, str3, Float.NaN);
                backgroundSize.heightUnit = 1;
            }
        } else {
            // With a single token the height stays unset rather than being copied from the width.
            backgroundSize.height = 0.0f;
            backgroundSize.heightUnit = 0;
        }
        return backgroundSize;
    }
}
