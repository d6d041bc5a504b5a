package com.heytap.ipswitcher;

/**
 * Generated resource identifiers.
 */
public final class R {
    private R() {}

    public static final class string {
        public static final int app_name = 2131886400;

        private string() {}
    }
}
