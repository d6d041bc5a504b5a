/*
 * Collects string names of JS SDK methods, string keys for their parameters and integer error
 * codes, grouped into three inner classes. The groups are non-static inner classes, but they hold
 * only compile-time constants, so values are read as JavaScriptApiName.ErrorCode.ERROR_COMMON
 * without creating any instance.
 */
package com.nearme.play.sdk;

/**
* 提供 jssdk 中方法的常量<br>
 */
public class JavaScriptApiName {
    /**
     * Most values join a lowercase module prefix and a method name with a dot, as in battle.quit;
     * BASE_Manifest breaks the upper-case naming of its neighbours, but its value base.manifest
     * keeps the pattern.
     */
    public class MenthodName{
        //Base
        public static final String BASE_Manifest = "base.manifest";
        public static final String BASE_TOAST = "base.toast";
        public static final String BASE_PAY = "base.pay";
        public static final String BASE_LOGIN = "base.login";
        public static final String BASE_DEVICE_ID = "base.getDeviceId";
        public static final String BASE_TO_GAMECENTER = "base.toGameCenter";
        public static final String BASE_CP_ORDER_RESULT = "base.cpOrderResult";
        public static final String BASE_TESTPAYRESULT = "base.testPayResult";
        /////////////////////////battle/////////////////////////////////////
        public static final String BATTLE_INIT = "battle.init";
        /**
         * The battle prefix repeats method names from the base group: battle.setLoadingProgress
         * and base.setLoadingProgress are different strings.
         */
        public static final String BATTLE_POST_GAME_STATUS = "battle.postGameStatus";
        public static final String BATTLE_POST_MESSAGE = "battle.postMessage";
        public static final String BATTLE_QUIT = "battle.quit";
        public static final String BATTLE_SET_LOADING_PROGRESS = "battle.setLoadingProgress";
        public static final String BATTLE_SHOW_USER_INFO_MODAL = "battle.showUserInfoModal";
        public static final String BATTLE_WRITE_BLACKBOARD = "battle.writeBlackboard";

        ///////////////////////autoReviewApi///////////////////////////////////
        public static final String AUTO_REVIEW_ITEM_ADD = "autoReview.itemAdd";
        /**
         * ON_AUTO_REVIEW_START also carries the autoReview prefix, giving
         * autoReview.onAutoReviewStart.
         */
        public static final String AUTO_REVIEW_ITEM_REVIEW = "autoReview.itemReview";
        public static final String AUTO_REVIEW_ITEM_REMOVE = "autoReview.itemRemove";
        public static final String AUTO_REVIEW_IS_OPEN = "autoReview.isOpen";
        public static final String ON_AUTO_REVIEW_START = "autoReview.onAutoReviewStart";
        ////////////////////////push/////////////////////////////////////////////
        public static final String PUSH_REGISTER = "push.register";
        /**
         * The push group pairs register with two notification-settings names.
         */
        public static final String PUSH_IS_NOTIFICATION_ENABLED = "push.isNotificationEnabled";
        public static final String PUSH_OPEN_SYSTEM_NOTIFICATION_MANAGER = "push.openNotificationManager";

        /**
         * The view-rect lookup comes in two names, getViewRect and getViewRectSync, which differ
         * by suffix only.
         */
        public static final String BASE_GETVIEWRECT = "base.getViewRect";
        public static final String BASE_GETVIEWRECT_SYNC = "base.getViewRectSync";

        public static final String SHORTCUT_START = "shortcut.start";
        public static final String ORIENTATION_LISTENER_START = "orientationListener.start";
        public static final String ORIENTATION_LISTENER_STOP = "orientationListener.stop";
        public static final String BASE_LOADINGCOMPLETE = "base.loadingComplete";
        public static final String BASE_SETLOADINGPROGRESS = "base.setLoadingProgress";
        /**
         * PAY_ORDER_STATUS_CHECK is the only name under the pay prefix; BASE_PAY uses base.pay
         * instead.
         */
        public static final String PAY_ORDER_STATUS_CHECK = "pay.orderStatusCheck";

        /**
         * These names use the data and desktop prefixes; GAME_ON_LOW_GAME_MEMORY below has no
         * prefix at all.
         */
        public static final String GET_STEP= "data.getStep";
        public static final String GET_WEATHER = "data.getWeather";
        public static final String IS_DESKTOP_CARD_ADDED = "desktop.isCardAdded";
        public static final String ADD_DESKTOP_CARD = "desktop.addCard";
        public static final String GAME_ON_LOW_GAME_MEMORY = "onMemoryWarning";

        //////////////////////////voice///////////////////////////////////////////
        public static final String VOICE_JOIN_CHANEL = "voice.joinVoIPChat";
        /**
         * Values here end in VoIPChat, while the constant names use the CHANEL spelling.
         */
        public static final String VOICE_EXIT_CHANEL = "voice.exitVoIPChat";
        public static final String VOICE_UPDATE_VOIP_CONFIG = "voice.updateVoIPChatMuteConfig";
    }

    /**
     * Keys are case-sensitive: UID is uId with a capital I, and MSG, MESSAGE and ERR_MSG are three
     * distinct keys, msg, message and errMsg.
     */
    public class ParamsName {
        //Basic
        public static final String MESSAGE = "message";
        public static final String CODE = "code";
        public static final String DATA = "data";
        public static final String TOKEN = "token";
        public static final String LEVEL = "level";
        public static final String PRICE = "price";
        public static final String UID = "uId";
        public static final String UID_LIST = "uIdList";
        public static final String ITEM = "item";
        public static final String PKGNAME = "pkgName";
        public static final String FROM = "from";
        public static final String PARAMS = "params";
        public static final String ERR_MSG = "errMsg";
        public static final String ERR_CODE = "errCode";
        public static final String MANIFEST = "manifest";
        public static final String ENABLE = "enable";

        public static final String PAGE = "page";
        
        public static final String MSG = "msg";

        public static final String ORDERID = "orderId";

        public static final String PROGRESS = "progress";
    }

    /**
     * All codes are negative. The voice codes run -1 to -6 and then -8 and -9, because -7 belongs
     * to ERROR_BASE_JSON_PARSE; the -1000 to -1003 block holds the general voice code followed by
     * the three common codes.
     */
    public class ErrorCode {
        public static final int ERROR_BASE_JSON_PARSE = -7;

        public static final int ERROR_VOICE_NORMAL = -1000;
        public static final int ERROR_VOICE_ROOM_ALREADY_JOIN = -1;
        public static final int ERROR_VOICE_MICROPHONE_BUSY = -2;
        public static final int ERROR_VOICE_JOIN_TIMEOUT = -3;
        public static final int ERROR_VOICE_PERMISSION_DENY = -4;
        public static final int ERROR_VOICE_SO_MISSING = -5;
        public static final int ERROR_VOICE_USER_NOT_LOGIN = -6;

        public static final int ERROR_VOICE_SIGNATURE_VERIFY_ERR = -8;
        public static final int ERROR_VOICE_SIGNATURE_VERIFY_TIMEOUT = -9;

        public static final int ERROR_COMMON_NOT_INIT = -1001;
        public static final int ERROR_COMMON_PARAMS = -1002;
        public static final int ERROR_COMMON = -1003;


    }
}
