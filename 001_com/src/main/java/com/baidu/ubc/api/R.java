package com.baidu.ubc.api;

/**
 * Resource wrapper class.
 */
public final class R {

    private R() {
    }

    /**
     * This class wraps all the string resource declared in it.
     */
    public static final class string {

        private string() {
        }

        public static final int app_name = 0x7f120140;

    }

}
