/*
 * Groups fixed statistics codes by feature area. Most nested classes pair a CATEGORY with event
 * NAME values, while GameGift, QuitDialog and OperationsDialog hold module, page and content
 * values instead. Everything here is a constant, so editing a value changes it for every reference
 * at once.
 */
package com.nearme.play.sdk.stat;

public class StatCategory {

    public static final class Account {

        public static final String CATEGORY = "2501";

        public static final class EventName {

            // 1/自动登录
            public static final String AUTO_LOGIN = "101";
        }
    }

    public static final class Pay {

        public static final String CATEGORY = "2502";

        // 流程 id
        public static final class EventName {

            // 2/发起支付
            public static final String REQUEST_PAY = "201";

            // 3/支付结果
            public static final String PAY_RESULT = "203";

            // 补点（订单查询）
            public static final String RE_REQUEST_PAY = "205";
        }
    }

    public static final class Web {
        /**
         * Web keeps its event codes directly on the class rather than in a nested EventName
         * holder.
         */
        public static final String CATEGORY = "2011";

        public static final String CORE_POINT = "115"; // 加载网页的核心点
        public static final String SELF_SERVICE = "113"; // 引流自助
        public static final String JS_WL_HIT = "116"; // 白名单js请求命中
    }

    public static final class PageExposure {

        public static final String CATEGORY = "1002";

        // 603/页面退出
        public static final String PAGE_EXIT = "603";

        // 602 页面加载完成
        public static final String LOAD_COMPLETED = "602";
    }

    public static final class Exposure {
        /**
         * Exposure and Click names begin with their own CATEGORY text, for example "10_1001" and
         * "10_1001_001".
         */
        public static final String CATEGORY = "10_1001";

        /**
         * Common is an inner, non-static class, yet its compile-time constants are reachable as
         * StatCategory.Exposure.Common.NAME without any instance; the same holds for the other
         * Common and event classes here.
         */
        public final class Common {
            // 10_1001_001/曝光
            public static final String NAME = "10_1001_001";
        }
    }

    public static final class Click {
        public static final String CATEGORY = "10_1002";

        /**
         * BUTTON, CLOSE and PICTURE are plain words beside the code-like NAME.
         */
        public final class Common {
            // 10_1002_001/点击
            public static final String NAME = "10_1002_001";

            // 按钮
            public static final String BUTTON = "button";

            // 关闭
            public static final String CLOSE = "close";

            // 图片
            public static final String PICTURE = "picture";
        }
    }

    public static final class GameGift {
        /**
         * These hold "40" and "401", while COMMON_MOD_ID and COMMON_PAGE_ID further down hold a
         * second, different pair.
         */
        public static final String MOD_ID = "40";
        public static final String PAGE_ID = "401";
        public static final String CONTENT_TYPE_WIDGET = "widget"; // 入口内容类型：浮标
        public static final String CONTENT_TYPE_POPUP = "popup"; // 入口内容类型：弹窗
        public static final String GIFT_CONTENT_DESC_NORMAL_JUMP =
                "normal_jump"; // 入口内容描述：非超链接跳转
        public static final String GIFT_CONTENT_DESC_RECEIVE_SUCCESS =
                "gift_receive_success"; // 入口内容描述：领取成功
        /**
         * RELA_CONTENT_TYPE_BTN and RELA_CONTENT_DESC_CLOSE have the same text as
         * Click.Common.BUTTON and CLOSE but are separate constants, so changing one does not
         * change the other.
         */
        public static final String RELA_CONTENT_TYPE_BTN = "button"; // 关联内容类型：按钮
        public static final String RELA_CONTENT_DESC_COPY = "copy"; // 关联内容描述：复制
        public static final String RELA_CONTENT_DESC_CLOSE = "close"; // 关联内容描述：关闭

        // module_id
        public static final String COMMON_MOD_ID = "100";
        public static final String COMMON_PAGE_ID = "1001";
    }

    /**
     * Unlike the Communicate names, Tech.Anti.NAME does not carry its category text as a prefix.
     */
    public static final class Tech {
        public static final String CATEGORY = "20_1000"; // 技术埋点

        public final class Anti {
            public static final String NAME = "1026"; // 对抗侧上报
        }
    }

    /**
     * QuitDialog and OperationsDialog are plain static classes of module, page and content values
     * with no CATEGORY.
     */
    public static class QuitDialog {
        public static final String MODULE_ID = "30";
        public static final String PAGE_ID = "301";
        public static final String POPUP = "popup";
        public static final String CHECK_APK_HALL = "check_apk_hall";
        public static final String EXIT_GUIDANCE = "exit_guidance";
        public static final String CONT_ID_RETENTION = "7"; // 退出引导
    }

    public static class OperationsDialog {
        public static final String MOD_ID = "10";
        public static final String PAGE_ID = "100";
        public static final String CONT_TYPE = "mask";
        public static final String CONT_DESC = "activity";
    }

    public static final class Communicate {
        /**
         * Each Communicate event name is the category "20_1001" plus a three-digit suffix, 001 to
         * 004.
         */
        public static final String CATEGORY = "20_1001";

        public final class OpenDevice {
            public static final String NAME = "20_1001_001";
        }

        public final class CloseDevice {
            public static final String NAME = "20_1001_002";
        }

        public final class JoinVoiceRoom {
            public static final String NAME = "20_1001_003";
        }

        public final class LeaveVoiceRoom {
            public static final String NAME = "20_1001_004";
        }
    }

    public static final class Dialog {
        /**
         * Dialog uses a digits-only category, like Account and Pay, unlike the underscored
         * categories above.
         */
        public static final String CATEGORY = "5000";

        public final class ToHall {
            public static final String NAME = "865";
        }
    }
}
