package com.ixtavio.cmn.third.id;

/**
 * 字符串列表
 */
public final class R {

    private R() {
    }

    /**
     * strings的id定义
     */
    public static final class string {

        /**
         * app_name的id
         */
        public static final int app_name = 2131886400;

        private string() {
        }
    }
}
