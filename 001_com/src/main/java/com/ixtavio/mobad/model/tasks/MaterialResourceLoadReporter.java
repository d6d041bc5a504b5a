/*
 * Tracks the download state of each material URL of one ad and summarises the states as JSON. The
 * constructor maps every URL in each list to its position and sizes a matching state array.
 * markUrlState writes a state into each slot or field the URL matches. build turns each array into
 * a digit string and returns the JSON object's text, or an empty string when the object is empty.
 * Logo and float-layer icon states are stored directly as numbers when marked, not through arrays.
 */
package com.ixtavio.mobad.model.tasks;

import android.text.TextUtils;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.core.data.model.data.MaterialFileData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MaterialResourceLoadReporter {

    /**
     * Per-URL load states. Each is a single digit, so a merged array gives one character per list
     * position.
     */
    public final static int STATE_NONE = 0;
    public final static int STATE_SUCCESS = 1;
    public final static int STATE_CACHE = 2;
    public final static int STATE_FAIL = 3;

    private final static String TAG = "MaterialResourceLoadReporter";

    /**
     * Short JSON keys, one for each material role in the summary.
     */
    private final static String KEY_ICON = "icL";
    private final static String KEY_IMG_LIST = "iL";
    private final static String KEY_INTERACTIVE_LIST = "itrL";
    private final static String KEY_LOGO = "l";
    private final static String KEY_FLOAT_ICON = "fi";
    // 浮层图片素材状态列表上报
    private final static String KEY_FLOAT_IMG_LIST = "fiL";
    // 浮层交互素材状态列表上报
    private final static String KEY_FLOAT_INTERACTIVE_LIST = "fitrL";

    /**
     * Holds logo and float-icon states as they are marked, and list summaries as build adds them.
     * put replaces an existing key, so repeated build calls overwrite entries rather than
     * duplicate them.
     */
    private JSONObject mJsonObject;

    /**
     * Only non-empty URLs are kept. A null value means the role has no URL and nothing can match
     * it.
     */
    private String mLogoUrl;
    private String mFloatLayoutIconUrl;
    /**
     * Each array has one slot per list entry, and each map sends a URL to its slot. Both stay null
     * when the list is null or empty.
     */
    private Integer[] mIconStateArray;
    private Map<String, Integer> mIconMap;
    private Integer[] mImgStateArray;
    private Map<String, Integer> mImgMap;
    private Integer[] mInteractiveArray;
    private HashMap<String, Integer> mInteractiveMap;
    private Integer[] mFloatImgStateArray;
    private Map<String, Integer> mFloatImgMap;
    private Integer[] mFloatInteractiveArray;
    private HashMap<String, Integer> mFloatInteractiveMap;

    /**
     * resourceList must be non-null, since every getter is called on it. The init steps only fill
     * the maps, arrays and URL fields.
     */
    public MaterialResourceLoadReporter(IResourceList resourceList) {
        initIcon(resourceList.getIconList());
        initImg(resourceList.getImgList());
        initInteractiveResource(resourceList.getInteractiveList());
        initLogo(resourceList.getLogo());
        initFloatIcon(resourceList.getFloatLayerIcon());
        initFloatImg(resourceList.getFloatLayerImgList());
        initFloatInteractiveFileList(resourceList.getFloatLayerInteractiveList());
        mJsonObject = new JSONObject();
    }

    /**
     * Any put failure is logged, and that key is then missing from the summary.
     */
    private void append(String key, int value) {
        try {
            mJsonObject.put(key, value);
            return;
        } catch (Exception e) {
            LogTool.d(TAG, "append fail", e);
        }
    }

    private void initFloatIcon(MaterialFileData fileData) {
        if (fileData != null && !TextUtils.isEmpty(fileData.getUrl())) {
            mFloatLayoutIconUrl = fileData.getUrl();
        }
    }

    /**
     * Null entries and entries without a URL get no map entry, so their slot stays null and is
     * reported as 0. A URL listed twice maps only to its last position. The other list init
     * methods follow the same rules.
     */
    private void initFloatImg(List<MaterialFileData> imgList) {
        if (imgList != null && imgList.size() > 0) {
            mFloatImgMap = new HashMap<>();
            mFloatImgStateArray = new Integer[imgList.size()];
            for (int i = 0; i < imgList.size(); i++) {
                MaterialFileData fileData = imgList.get(i);
                if (fileData == null || TextUtils.isEmpty(fileData.getUrl())) {
                    continue;
                }
                mFloatImgMap.put(fileData.getUrl(), i);
            }
        }
    }

    private void initFloatInteractiveFileList(List<MaterialFileData> interactiveList) {
        if (interactiveList != null && interactiveList.size() > 0) {
            mFloatInteractiveMap = new HashMap<>();
            mFloatInteractiveArray = new Integer[interactiveList.size()];
            for (int i = 0; i < interactiveList.size(); i++) {
                MaterialFileData fileData = interactiveList.get(i);
                if (fileData == null || TextUtils.isEmpty(fileData.getUrl())) {
                    continue;
                }
                mFloatInteractiveMap.put(fileData.getUrl(), i);
            }
        }
    }

    private void initIcon(List<MaterialFileData> iconList) {
        if (iconList != null && iconList.size() > 0) {
            mIconMap = new HashMap<>();
            mIconStateArray = new Integer[iconList.size()];
            for (int i = 0; i < iconList.size(); i++) {
                MaterialFileData fileData = iconList.get(i);
                if (fileData == null || TextUtils.isEmpty(fileData.getUrl())) {
                    continue;
                }
                mIconMap.put(fileData.getUrl(), i);
            }
        }
    }

    private void initImg(List<MaterialFileData> imgList) {
        if (imgList != null && imgList.size() > 0) {
            mImgMap = new HashMap<>();
            mImgStateArray = new Integer[imgList.size()];
            for (int i = 0; i < imgList.size(); i++) {
                MaterialFileData fileData = imgList.get(i);
                if (fileData == null || TextUtils.isEmpty(fileData.getUrl())) {
                    continue;
                }
                mImgMap.put(fileData.getUrl(), i);
            }
        }
    }

    private void initInteractiveResource(List<MaterialFileData> interactiveFileList) {
        if (interactiveFileList != null && interactiveFileList.size() > 0) {
            mInteractiveMap = new HashMap<>();
            mInteractiveArray = new Integer[interactiveFileList.size()];
            for (int i = 0; i < interactiveFileList.size(); i++) {
                MaterialFileData fileData = interactiveFileList.get(i);
                if (fileData == null || TextUtils.isEmpty(fileData.getUrl())) {
                    continue;
                }
                mInteractiveMap.put(fileData.getUrl(), i);
            }
        }
    }

    /**
     * A missing logo leaves mLogoUrl null, so no URL is treated as the logo.
     */
    private void initLogo(MaterialFileData logo) {
        if (logo == null || TextUtils.isEmpty(logo.getUrl())) {
            return;
        }
        mLogoUrl = logo.getUrl();
    }

    /**
     * Writes each state as digits, with null slots as 0 (STATE_NONE). Example: three images where
     * only the second succeeded and the third failed give "013". A null or empty array gives an
     * empty builder.
     */
    private final static StringBuilder merge(Integer[] arrays) {
        StringBuilder builder = new StringBuilder();
        if (arrays != null && arrays.length > 0) {
            for (Integer state : arrays) {
                if (state == null) {
                    builder.append(0);
                } else {
                    builder.append(state);
                }

            }
        }
        return builder;
    }

    /**
     * List summaries are added only for lists that exist, in this order: icons, images, float
     * images, interactive, float interactive. They share one object with any marked logo or
     * float-icon state, so a single logo mark still gives a non-empty result.
     */
    public String build() {
        StringBuilder iconBuilder = merge(mIconStateArray);
        if (iconBuilder.length() > 0) {
             append(KEY_ICON, iconBuilder.toString());
        }
        StringBuilder imgBuilder = merge(mImgStateArray);
        if (imgBuilder.length() > 0) {
             append(KEY_IMG_LIST, imgBuilder.toString());
        }

        StringBuilder floatImgBuilder = merge(mFloatImgStateArray);
        if (floatImgBuilder.length() > 0) {
            append(KEY_FLOAT_IMG_LIST, floatImgBuilder.toString());
        }

        StringBuilder interactiveBuilder = merge(mInteractiveArray);
        if (interactiveBuilder.length() > 0) {
            append(KEY_INTERACTIVE_LIST, interactiveBuilder.toString());
        }

        StringBuilder floatInteractiveBuilder = merge(mFloatInteractiveArray);
        if (floatInteractiveBuilder.length() > 0) {
            append(KEY_FLOAT_INTERACTIVE_LIST, floatInteractiveBuilder.toString());
        }
        // An ad with no lists and no marked logo or float icon reports "".
        // MaterialEntityFilterReporter writes that as plain enabled.
        if (mJsonObject.length() == 0) {
            return "";
        }
        return mJsonObject.toString();
    }

    /**
     * A null URL throws inside the try and is only logged.
     */
    public void markUrlState(String iconUrl, int state) {
        try {
            // Returning here means a URL equal to the logo never updates any list slot.
            if (iconUrl.equals(mLogoUrl)) {
                append(KEY_LOGO, state);
                return;
            }
            // There is no return here, so a float icon URL that also appears in a list updates
            // both.
            if (iconUrl.equals(mFloatLayoutIconUrl)) {
                append(KEY_FLOAT_ICON, state);
            }
            if (mImgMap != null) {
                Integer index = mImgMap.get(iconUrl);
                // The index comes from a map built against this same array's list, so the length
                // check only guards the write.
                if (index != null && index < mImgStateArray.length) {
                    mImgStateArray[index] = state;
                }
            }
            if (mIconMap != null) {
                Integer index = mIconMap.get(iconUrl);
                if (index != null && index < mIconStateArray.length) {
                    mIconStateArray[index] = state;
                }
            }
            if (mInteractiveMap != null) {
                Integer index = mInteractiveMap.get(iconUrl);
                if (index != null && index < mInteractiveArray.length) {
                    mInteractiveArray[index] = state;
                }
            }
            if (mFloatInteractiveMap != null) {
                Integer index = mFloatInteractiveMap.get(iconUrl);
                if (index != null && index < mFloatInteractiveArray.length) {
                    mFloatInteractiveArray[index] = state;
                }
            }
            if (mFloatImgMap != null) {
                Integer index = mFloatImgMap.get(iconUrl);
                if (index != null && index < mFloatImgStateArray.length) {
                    mFloatImgStateArray[index] = state;
                }
            }
        } catch (Exception e) {
            LogTool.d(TAG, "mark url fail", e);
        }
    }

    /**
     * String overload used for the digit summaries. List states are therefore stored as JSON
     * strings, while logo and float-icon states are numbers.
     */
    private void append(String key, String value) {
        try {
            mJsonObject.put(key, value);
            return;
        } catch (Exception e) {
            LogTool.d(TAG, "append fail", e);
        }
    }
}
