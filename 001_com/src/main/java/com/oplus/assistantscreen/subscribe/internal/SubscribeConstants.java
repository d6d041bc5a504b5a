/*
 * Shared constants for the subscribe flow. They cover intent action names, the assistant screen
 * package, integer result codes, bundle key names, interface types and subscribe types. Other
 * classes reach them as static fields.
 */
package com.oplus.assistantscreen.subscribe.internal;

import org.jetbrains.annotations.NotNull;

public final class SubscribeConstants {
    @NotNull
    public static final String ACTION_SUBSCRIBE_CARD = "oplus.intent.action.assistantscreen.card.EXTERNAL_SUBSCRIBE_CARD";
    @NotNull
    public static final String ACTION_SUBSCRIBE_SHORTCUT = "oplus.intent.action.assistantscreen.card.EXTERNAL_SUBSCRIBE_SHORTCUT";
    @NotNull
    public static final String ASSISTANT_SCREEN_PACKAGE = "com.coloros.assistantscreen";
    /**
     * Result codes go to ISubscribeCallBack. SubscribeValidator reports 10001 for an unknown
     * interface type and 10006 for incomplete data. SubscribeLauncher reports 10002 when the
     * assistant screen package is missing and 10003 when its metadata lacks support.
     */
    public static final int ERROR_ACTION_FAILED = 10003;
    public static final int ERROR_APP_NOT_INSTALLED = 10002;
    public static final int ERROR_CODE_10004 = 10004;
    public static final int ERROR_CODE_10005 = 10005;
    public static final int ERROR_CODE_10007 = 10007;
    public static final int ERROR_CODE_10008 = 10008;
    public static final int ERROR_CODE_20000 = 20000;
    public static final int ERROR_INVALID_DATA = 10006;
    public static final int ERROR_INVALID_INTERFACE_TYPE = 10001;
    @NotNull
    public static final SubscribeConstants INSTANCE = new SubscribeConstants();
    @NotNull
    public static final String KEY_ACCESS_SOURCE = "accessSource";
    @NotNull
    public static final String KEY_BUTTON_HEIGHT = "buttonHeight";
    @NotNull
    public static final String KEY_BUTTON_TEXT = "buttonText";
    @NotNull
    public static final String KEY_BUTTON_TEXT_COLOR = "buttonTextColor";
    @NotNull
    public static final String KEY_BUTTON_TEXT_SIZE = "buttonTextSize";
    @NotNull
    public static final String KEY_BUTTON_WIDTH = "buttonWidth";
    @NotNull
    public static final String KEY_CARD_TYPE = "cardType";
    /**
     * SubscribeValidator accepts 1 through 5. SubscribeLauncher gives only 2 its own metadata key
     * and checks the card key for every other value.
     */
    public static final int INTERFACE_TYPE_CARD = 1;
    public static final int INTERFACE_TYPE_SHORTCUT = 2;
    public static final int INTERFACE_TYPE_3 = 3;
    public static final int INTERFACE_TYPE_4 = 4;
    public static final int INTERFACE_TYPE_5 = 5;
    @NotNull
    public static final String KEY_INTERFACE_TYPE = "interfaceType";
    @NotNull
    public static final String KEY_IS_PASS_SUBSCRIBE_PANEL = "isPassSubscribePanel";
    @NotNull
    public static final String KEY_IS_SUBSCRIBE_CARD_BEFORE_JUMP = "isSubscribeCardBeforeJump";
    @NotNull
    public static final String KEY_IS_SUPPORT_SNEAK_BAR = "isSupportSneakBar";
    @NotNull
    public static final String KEY_SDK_VERSION = "sdkVersion";
    @NotNull
    public static final String KEY_SERVICE_ID = "serviceId";
    @NotNull
    public static final String KEY_SUBSCRIBE_PACKAGE_NAME = "subscribePackageName";
    @NotNull
    public static final String KEY_SUBSCRIBE_SCENE = "subscribeScene";
    @NotNull
    public static final String KEY_SUBSCRIBE_TYPE = "subscribeType";
    /**
     * With subscribe type 1, SubscribeValidator also requires a non-blank card type.
     */
    public static final int SUBSCRIBE_TYPE_CARD = 1;
    public static final int SUBSCRIBE_TYPE_OTHER = 2;
    /**
     * SubscribeLauncher looks up these names in the assistant screen app's metadata. An integer
     * value of 1 or more means the matching subscribe kind is supported.
     */
    @NotNull
    public static final String SUPPORT_ACTION_SUBSCRIBE_CARD = "com.coloros.assistantscreen.support.EXTERNAL_SUBSCRIBE_CARD";
    @NotNull
    public static final String SUPPORT_ACTION_SUBSCRIBE_SHORTCUT = "com.coloros.assistantscreen.support.EXTERNAL_SUBSCRIBE_SHORTCUT";
}
