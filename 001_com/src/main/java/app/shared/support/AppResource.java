package app.shared.support;

import com.platform.usercenter.bizuws.R;

/** Resources of the web pages, by the names the pages use. */
public final class AppResource {

    private AppResource() {
    }

    public static final class ColorRes2 {
        public static final int transparent = android.R.color.transparent;
    }

    public static final class IdRes2 {
        /** The toolbar's "next" menu item. */
        public static final int menuNext = R.id.menu_next;
    }
}
