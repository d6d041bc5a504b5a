/*
 * Builds the interaction settings for an ad from its AdShowData. newInstance picks a subclass by
 * the ad's interactive mode, and falls back to this base class for null data or for UNKNOWN and
 * unlisted modes. The base constructor copies the mode and the click button text. The static
 * DEF_/MIN_ pairs hold a default and a floor for each gesture, which valueOrDefault combines with
 * an ad's own value. getValueSafe reads raw string parameters from the ad's extension map.
 */
package com.ixtavio.mobad.template.interactive.info;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.template.data.AdShowData;
import com.ixtavio.mobad.template.interactive.InteractiveMode;

import java.util.Map;

public class BaseInteractiveInfo {

    private static final String TAG = "BaseInteractiveInfo";

    public final InteractiveMode interactiveMode;

    public final String clickBtnTxt;

    /**
     * These are public and not final, so changing one at runtime affects every instance built
     * afterwards; the tilt pair, for example, gives valueOrDefault results of 30 for an unset
     * angle and 18 for a configured 10.
     */
    public static int DEF_TILT_ANGLE = 30;
    public static int MIN_TILT_ANGLE = 18;
    public static int DEF_TILT_TIME = 2000;
    public static int MIN_TILT_TIME = 1000;
    public static boolean DEF_ISBIDIRECTIONAL_TILT = true;

    public static int DEF_ROTATION_ANGLE = 35;
    public static int MIN_ROTATION_ANGLE = 18;

    public static int DEF_FORWARD_ANGLE = 30;
    public static int MIN_FORWARD_ANGLE = 18;
    public static int DEF_FORWARD_TIME = 1000;
    public static int MIN_FORWARD_TIME = 500;

    // 默认上滑距离
    public static int DEF_UPSLIDE_DISTANCE = 116;
    // 上滑最小距离阈值
    public static int MIN_UPSLIDE_DISTANCE = 70;

    // 默认全屏滑动距离
    public static int DEF_FULLSCREENSLIDE_DISTANCE = 116;
    // 全屏滑动最小距离阈值
    public static int MIN_FULLSCREENSLIDE_DISTANCE = 70;

    // 默认滑动层滑动距离
    public static int DEF_SLIDEDLAYDER_DISTANCE = 116;
    // 滑动层最小距离阈值
    public static int MIN_SLIDEDLAYDER_DISTANCE = 70;

    // 默认摇一摇传感器差异值
    public static int DEF_SHAKE_SENSOR_DIFF = 15000;
    // 摇一摇最小传感器差异值阈值
    public static int MIN_SHAKE_SENSOR_DIFF = 7500;
    // 默认摇一摇传感器触发时长
    public static int DEF_SHAKE_SENSOR_TIME = 3000;
    // 摇一摇最小传感器触发时长阈值
    public static int MIN_SHAKE_SENSOR_TIME = 1500;

    // 默认摇一摇上滑距离
    public static int DEF_SHAKEANDUP_SLIDED_DISTANCE = 116;
    // 摇一摇上滑最小距离阈值
    public static int MIN_SHAKEANDUP_SLIDED_DISTANCE = 70;

    // 默认摇动传感器差异值
    public static int DEF_SHAKEANDUP_SLIDED_SENSOR_DIFF = 15000;
    // 摇动最小传感器差异值阈值
    public static int MIN_SHAKEANDUP_SLIDED_SENSOR_DIFF = 7500;
    // 默认摇动传感器触发时长
    public static int DEF_SHAKEANDUP_SLIDED_SENSOR_TIME = 3000;
    // 摇动最小传感器触发时长阈值
    public static int MIN_SHAKEANDUP_SLIDED_SENSOR_TIME = 1500;

    /**
     * Null data still yields a base instance rather than null, so callers get an object whose mode
     * is UNKNOWN.
     */
    public static BaseInteractiveInfo newInstance(AdShowData ainfo) {
        if (ainfo == null) {
            return new BaseInteractiveInfo(ainfo);
        }
        switch (ainfo.interactiveMode) {
            case TILT :
                return new TiltInteractiveInfo(ainfo);
            case FORWARD :
                return new ForwardInteractiveInfo(ainfo);
            case SHAKE :
                return new ShakeInteractiveInfo(ainfo);
            case UP_SLIDE :
                return new UpSlideInteractiveInfo(ainfo);
            case FULLSCREEN_SLIDE :
                return new FullSlideInteractiveInfo(ainfo);
            case SLIDE_LAYER :
                return new SlideLayerInteractiveInfo(ainfo);
            case SHAKE_AND_UP_SLIDE:
                return new ShakeAndUpSlideInteractiveInfo(ainfo);
            case UNKNOWN :
            default:
                return new BaseInteractiveInfo(ainfo);
        }
    }

    /**
     * With null data the mode is UNKNOWN and the button text is empty; otherwise clickBnText is
     * copied as given, even if it is null.
     */
    public BaseInteractiveInfo(AdShowData ainfo) {
        if(ainfo == null){
            interactiveMode = InteractiveMode.UNKNOWN;
            clickBtnTxt = "";
        }else{
            interactiveMode = ainfo.interactiveMode;
            clickBtnTxt = ainfo.clickBnText;
        }
    }


    /**
     * Returns null when the data, its map or the key is absent; an exception thrown by the map is
     * logged and also gives null, and parsing the string is left to the caller.
     */
    public String getValueSafe(AdShowData ainfo, String key) {
        String result = null;
        if (ainfo != null && ainfo.extParamMap != null) {
            Map<String, String> interMap = ainfo.extParamMap;
            try {
                if (interMap.containsKey(key)) {
                    result = interMap.get(key);
                }
            } catch (Exception e) {
                LogTool.e(TAG, "getValueSafe", e);
            }
        }
        return result;
    }

    /**
     * An ad's own setting: unset (0 or less) gives the default, a value below the floor gives the floor.
     */
    protected static int valueOrDefault(int value, int def, int min) {
        // The default is returned without the floor, so a default below its minimum would pass
        // through unchanged; for value 45, def 30 and min 18 the result is 45.
        if (value <= 0) {
            return def;
        }
        return Math.max(value, min);
    }

}
