package app.shared.core;

import org.brivirel.R;

/** The widgets' resources (the o-business button's labels and message), by the names the widgets use. */
public final class WidgetResources {

    private WidgetResources() {
    }

    public static final class string {
        public static final int obusiness_follow = R.string.obusiness_follow;
        public static final int obusiness_followed = R.string.obusiness_followed;
        public static final int obusiness_check_failed = R.string.obusiness_check_failed;

        private string() {
        }
    }
}
