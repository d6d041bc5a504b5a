/*
 * Groups the integer result codes of two checks: whether an ad request is served remotely or falls
 * back to local handling, and whether the ad module may run at all.
 */
package com.ixtavio.mobad.data;

public class MobCoreConstants {

    /**
     * Only 0 selects remote ads; -1 is a plain local choice, and 1 through 7 each name a reason
     * for falling back to local.
     */
    public static class CanUseMobCoreStatus {

        /**
         * 返回本地广告
         */
        public static final int CODE_SELECT_LOCAL = -1;

        /**
         * 返回远程广告
         */
        public static final int CODE_SELECT_ADS = 0;

        /**
         * 返回本地广告，因为posId错误
         */
        public static final int CODE_POS_ID_ERROR = 1;

        /**
         * 返回本地（广告模块），因为儿童模式
         */
        public static final int CODE_CHILD_MODE = 2;

        /**
         * 返回本地（广告模块），因为广告服务版本低
         */
        public static final int CODE_ADS_VER_LOW = 3;

        /**
         * 返回本地（广告模块）,因为拒绝调用广告服务
         */
        public static final int CODE_REJECT_ADS_SERVICE = 4;

        /**
         * 返回本地（广告模块）,因为core模块版本低
         */
        public static final int CODE_CORE_VER_LOW = 5;

        /**
         * 返回本地（广告模块）,因为策略校验不通过
         */
        public static final int CODE_STRATEGY_NOT_ALLOW = 6;

        /**
         * 返回本地（广告模块）,因为游客模式
         */
        public static final int CODE_TOURIST_MODE = 7;
    }

    /**
     * 0 lets the module run, and failures start at 11, so apart from 0 these codes never collide
     * with the selection codes above.
     */
    public static class MobCoreSwitchStatus {
        /**
         * 广告模块可执行
         */
        public static final int CODE_MOB_CORE_ENABLE = 0;

        /**
         * 广告模块不可执行,因为广告渠道开关关闭
         */
        public static final int CODE_FAILED_ADS_CHANNEL_DISABLE = 11;

        /**
         * 广告模块不可执行,因为token为空
         */
        public static final int CODE_FAILED_EMPTY_TOKEN = 12;

        /**
         * 广告模块不可执行,因为pos级别开关关闭
         */
        public static final int CODE_FAILED_POS_ID_DISABLE = 13;
    }

}
