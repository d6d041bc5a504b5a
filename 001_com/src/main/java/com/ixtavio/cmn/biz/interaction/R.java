package com.ixtavio.cmn.biz.interaction;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 2131886400;

        private string() {
        }
    }

    public static final class style {
        public static final int AdWebLightOrDarkTheme = 2131951623;

        private style() {
        }
    }
}
