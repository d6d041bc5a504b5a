package org.brivirel.card.support;

public final class R {

    private R() {
    }

    public static final class string {
        public static final int app_name = 0x7f120140;
        public static final int card_load_failed = 0x7f120175;
        public static final int card_loading = 0x7f120176;
        public static final int card_outdated = 0x7f120177;

        private string() {
        }
    }
}
