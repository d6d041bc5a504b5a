/*
 * Static helpers for rendering native advance ads from style JSON and ad data, with no state of
 * their own. They find an ad's data wrapper by id, pick an ad file by index, pick the screen axis
 * by orientation, and read clamped numbers and alpha-checked colors from JSON. They also map an
 * int to an ImageView scale type. getComponentList gathers one ad's components in level order, and
 * findComponent and its five shortcuts then search that list for a single element type.
 */
package com.ixtavio.mobad.qa.nativeadvance.helper;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;

import com.heytap.msp.mobad.api.params.INativeAdFile;
import com.heytap.msp.mobad.api.params.INativeAdvanceData;
import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.mobad.qa.component.BaseComponent;
import com.ixtavio.mobad.qa.data.ElementType2;
import com.ixtavio.mobad.qa.data.NativeAdvanceDataWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class NativeAdvanceAdUtils {
    /**
     * Scans in list order and returns the first wrapper whose adId equals str. TextUtils.equals
     * treats two nulls as equal, so a null str matches a wrapper with a null adId. Null elements
     * fail the instanceof check and are skipped. A null list or no match gives null.
     */
    public static NativeAdvanceDataWrapper findAdData(String str, List<NativeAdvanceDataWrapper> list) {
        if (list != null) {
            for (INativeAdvanceData iNativeAdvanceData : list) {
                if (iNativeAdvanceData instanceof NativeAdvanceDataWrapper) {
                    NativeAdvanceDataWrapper nativeAdvanceDataWrapper = (NativeAdvanceDataWrapper) iNativeAdvanceData;
                    if (TextUtils.equals(nativeAdvanceDataWrapper.adId, str)) {
                        return nativeAdvanceDataWrapper;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Bounds-checked get that returns null instead of throwing. For example, index 2 on a
     * two-element list, or any negative index, returns null.
     */
    public static INativeAdFile getAdFile(List<INativeAdFile> list, int i) {
        if (list == null || list.isEmpty() || i < 0 || i >= list.size()) {
            return null;
        }
        return list.get(i);
    }

    /**
     * Returns the screen width in portrait and the screen height otherwise. getHeightByOrientation
     * makes the opposite choice, so the two methods always return different screen axes.
     */
    public static int getWidthByOrientation(Context context) {
        return WinMgrTool.isPortrait(context) ? WinMgrTool.getScreenWidth(context) : WinMgrTool.getScreenHeight(context);
    }

    // Reads an int and clamps it to [i, i2]; falls back to i3 when the key is missing.
    public static int getIntValue(JSONObject jSONObject, String str, int i, int i2, int i3) {
        // A null object returns the fallback unclamped, so an i3 outside [i, i2] passes through
        // here unchanged.
        if (jSONObject == null) {
            return i3;
        }
        // optInt also yields i3 for a missing or non-numeric value, and that fallback is then
        // clamped like any read value. With bounds 0..100 and fallback 150, a missing key returns
        // 100, a stored -5 returns 0 and a stored 40 stays 40.
        int optInt = jSONObject.optInt(str, i3);
        if (optInt < i) {
            optInt = i;
        } else if (optInt > i2) {
            optInt = i2;
        }
        LogTool.dArray("QGNativeAdvanceAdUtils", "getInputValue", str, Integer.valueOf(optInt));
        return optInt;
    }

    // Reads a double and clamps it to [d, d2]; falls back to d3 when the key is missing.
    public static double getDoubleValue(JSONObject jSONObject, String str, double d, double d2, double d3) {
        if (jSONObject == null) {
            return d3;
        }
        double optDouble = jSONObject.optDouble(str, d3);
        // The result variable is d itself: a value below d keeps d, otherwise the value is capped
        // at d2. With bounds 0.0..1.0, 1.5 becomes 1.0, -0.2 becomes 0.0 and 0.4 stays 0.4.
        if (!(optDouble < d)) {
            d = optDouble > d2 ? d2 : optDouble;
        }
        LogTool.dArray("QGNativeAdvanceAdUtils", "getInputValue", str, Double.valueOf(d));
        return d;
    }

    /**
     * Compares i with the ordinal of eight ScaleType constants in turn, so the meaning of each int
     * follows the platform enum's declaration order. An int that matches none of them, or any
     * exception, gives FIT_CENTER.
     */
    public static ImageView.ScaleType getScaleType2(int i) {
        try {
            ImageView.ScaleType scaleType = ImageView.ScaleType.MATRIX;
            if (scaleType.ordinal() == i) {
                return scaleType;
            }
            ImageView.ScaleType scaleType2 = ImageView.ScaleType.FIT_XY;
            if (scaleType2.ordinal() == i) {
                return scaleType2;
            }
            ImageView.ScaleType scaleType3 = ImageView.ScaleType.FIT_START;
            if (scaleType3.ordinal() == i) {
                return scaleType3;
            }
            ImageView.ScaleType scaleType4 = ImageView.ScaleType.FIT_CENTER;
            if (scaleType4.ordinal() == i) {
                return scaleType4;
            }
            ImageView.ScaleType scaleType5 = ImageView.ScaleType.FIT_END;
            if (scaleType5.ordinal() == i) {
                return scaleType5;
            }
            ImageView.ScaleType scaleType6 = ImageView.ScaleType.CENTER;
            if (scaleType6.ordinal() == i) {
                return scaleType6;
            }
            ImageView.ScaleType scaleType7 = ImageView.ScaleType.CENTER_CROP;
            if (scaleType7.ordinal() == i) {
                return scaleType7;
            }
            ImageView.ScaleType scaleType8 = ImageView.ScaleType.CENTER_INSIDE;
            if (scaleType8.ordinal() == i) {
                return scaleType8;
            }
            return ImageView.ScaleType.FIT_CENTER;
        } catch (Exception e) {
            LogTool.w("QGNativeAdvanceAdUtils", "getScaleType() fail", e);
            return ImageView.ScaleType.FIT_CENTER;
        }
    }

    public static int getHeightByOrientation(Context context) {
        return WinMgrTool.isPortrait(context) ? WinMgrTool.getScreenHeight(context) : WinMgrTool.getScreenWidth(context);
    }

    // Uses the color from the json only when its alpha is at least i.
    public static String getColorValue2(JSONObject jSONObject, String str, int i, String str2) {
        if (jSONObject == null) {
            return str2;
        }
        try {
            // getString throws for a missing key and parseColor throws for an unparseable string.
            // Both cases land in the catch and leave the default str2.
            String string = jSONObject.getString(str);
            // Shifting right by 24 and masking with 255 extracts the alpha byte. With i = 128,
            // "#80FF0000" has alpha 128 and is kept, while "#7FFF0000" has alpha 127 and is
            // replaced by str2. A six-digit color parses as fully opaque (alpha 255), so it passes
            // any threshold. The original string is returned, not a normalized one.
            if (((Color.parseColor(string) >>> 24) & 255) < i) {
                string = str2;
            }
            str2 = string;
        } catch (Exception e) {
            LogTool.w("QGNativeAdvanceAdUtils", "getColorValue() fail. ", e);
        }
        LogTool.dArray("QGNativeAdvanceAdUtils", "getColorValue", str, str2);
        return str2;
    }

    // Collects the components of one ad, sorted by their element type level.
    public static List<BaseComponent> getComponentList(String str, Map<String, BaseComponent> map) {
        ArrayList arrayList = new ArrayList();
        if (map != null) {
            for (Map.Entry<String, BaseComponent> entry : map.entrySet()) {
                if (entry != null) {
                    BaseComponent value = entry.getValue();
                    // Keeps only non-null components whose adId equals str. Before sorting, their
                    // order is the map's iteration order.
                    if (value != null && TextUtils.equals(str, value.adId)) {
                        arrayList.add(value);
                    }
                }
            }
        }
        try {
            // Collections.sort is stable, so components of equal level keep the map order. The
            // filter above keeps nulls out, but the comparator would still order them first.
            Collections.sort(arrayList, new Comparator<BaseComponent>() {
                @Override
                public int compare(BaseComponent baseComponent, BaseComponent baseComponent2) {
                    if (baseComponent == null && baseComponent2 == null) {
                        return 0;
                    }
                    if (baseComponent == null) {
                        return -1;
                    }
                    if (baseComponent2 == null) {
                        return 1;
                    }
                    // Subtracting levels gives ascending order; levels 3, 1, 2 sort to 1, 2, 3. A
                    // null type throws here, the exception is caught below, and the list is still
                    // returned in whatever order the sort left it.
                    return baseComponent.type.level - baseComponent2.type.level;
                }
            });
        } catch (Exception e) {
            LogTool.w("QGNativeAdvanceAdUtils", "getComponentList() fail", e);
        }
        return arrayList;
    }

    /**
     * Returns an empty string rather than null when no file is given, so callers can pass the
     * result on without a null check.
     */
    public static String getFileUrl(INativeAdFile iNativeAdFile) {
        return iNativeAdFile != null ? iNativeAdFile.getUrl() : "";
    }

    /**
     * This and the next four getters call findComponent with a fixed element type.
     */
    public static BaseComponent getLogo(List<BaseComponent> list) {
        return findComponent(list, ElementType2.AD_LOGO);
    }

    public static BaseComponent getPrivacy(List<BaseComponent> list) {
        return findComponent(list, ElementType2.AD_PRIVACY);
    }

    public static BaseComponent getButton(List<BaseComponent> list) {
        return findComponent(list, ElementType2.AD_BUTTON);
    }

    public static BaseComponent getInteractive(List<BaseComponent> list) {
        return findComponent(list, ElementType2.AD_INTERACTIVE);
    }

    public static BaseComponent getCloseButton(List<BaseComponent> list) {
        return findComponent(list, ElementType2.AD_CLOSE_BUTTON);
    }

    /**
     * Returns the first component in list order whose type is that exact enum constant. On a list
     * from getComponentList, that is the earliest match by map order. A null list, an empty list
     * or no match gives null.
     */
    public static BaseComponent findComponent(List<BaseComponent> list, ElementType2 elementType2) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        for (BaseComponent baseComponent : list) {
            if (baseComponent != null && baseComponent.type == elementType2) {
                return baseComponent;
            }
        }
        return null;
    }
}
