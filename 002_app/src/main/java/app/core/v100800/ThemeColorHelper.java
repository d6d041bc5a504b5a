package app.core.v100800;

import android.content.Context;

/** Colours of the system theme by attribute name; the default where the theme has none. */
public final class ThemeColorHelper {
    public static final ThemeColorHelper INSTANCE = new ThemeColorHelper();

    public int getColorCompat(Context context, String attrName, int defaultColor) {
        int attr = context.getResources().getIdentifier(attrName, "attr", context.getPackageName());
        if (attr == 0) {
            return defaultColor;
        }
        android.util.TypedValue value = new android.util.TypedValue();
        return context.getTheme().resolveAttribute(attr, value, true) && value.type >= android.util.TypedValue.TYPE_FIRST_COLOR_INT
                && value.type <= android.util.TypedValue.TYPE_LAST_COLOR_INT ? value.data : defaultColor;
    }
}
