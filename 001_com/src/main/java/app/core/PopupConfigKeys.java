/*
 * String keys for reading popup configuration fields: title texts, picture URLs, page and content
 * identifiers, button definitions, subscription targets and tag data. The class holds only
 * constants, so each key must match the stored field name exactly, case included.
 */
package app.core;

public class PopupConfigKeys {

    public static final String RANDOM_RANGE = "randomRange";

    /**
     * 标题
     */
    public static final String TITLE = "title";

    /**
     * 副标题
     */
    public static final String SUB_TITLE = "subTitle";

    public static final String PIC_URL = "picUrl";

    public static final String POPUP_CONTENT = "popupContent";
    public static final String POPUP_FOOTER = "popupFooter";

    public static final String PAGE_ID = "pageId";

    /**
     * 左按钮
     */
    public static final String LEFT_BUTTON_TYPE = "leftButtonType";
    /**
     * Each button group uses a type, name and jump-content triple, and the left, right and
     * single-button groups differ only in their key prefix.
     */
    public static final String LEFT_BUTTON_NAME = "leftButtonName";
    public static final String LEFT_JUMP_CONTENT = "leftJumpContent";

    /**
     * 右按钮
     */
    public static final String RIGHT_BUTTON_TYPE = "rightButtonType";
    public static final String RIGHT_BUTTON_NAME = "rightButtonName";
    public static final String RIGHT_JUMP_CONTENT = "rightJumpContent";

    /**
     * 单个按钮
     */
    public static final String BUTTON_TYPE = "buttonType";
    public static final String BUTTON_NAME = "buttonName";
    public static final String BUTTON_JUMP_CONTENT = "buttonJumpContent";

    public static final String SUBSCRIBE_PKG_NAME = "subscribePkgName";
    public static final String SUBSCRIBE_APP_ID = "subscribeAppId";

    // 弹窗图片
    public static final String LANDSCAPE_PIC = "landscapePic";
    public static final String PORTRAIT_PIC = "portraitPic";

    /**
     * The value ends in an upper-case ID, unlike the lower-camel-case values of the other keys.
     */
    public static final String CONTENT_ID = "contentID";
    public static final String SCENE_TYPE = "sceneType";
    public static final String CONTENT_NAME = "contentName";

    public static final String MAPPING_TAG_ID = "mappingTagId";
    public static final String TAG_NAME = "tagName";
    public static final String MULTIPLE = "multiple";
    public static final String BASE_COUNT = "baseCount";
}
