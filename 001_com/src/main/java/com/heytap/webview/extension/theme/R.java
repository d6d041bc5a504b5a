package com.heytap.webview.extension.theme;

public final class R {
    private R() {
    }

    /**
     * R.string class
     */
    public static final class string {
        private string() {
        }

        public static final int app_name = 2131886400;
    }
}
