/*
 * Holds static wrappers for receiver registration, configuration color mode and TextView auto-size
 * and font calls.
 */
package app.core.v100800;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.widget.TextView;

public abstract class TextViewCompatHelper {
    public static void registerDebugReceiver(Context context, CardHostRegisterReceiver receiver, IntentFilter intentFilter) {
        // Only senders holding the named permission can deliver to this receiver; a null scheduler
        // runs it on the main thread.
        context.registerReceiver(receiver, intentFilter, "org.brivirel.permission.DEBUG_CARD", null, 2);
    }

    public static void setColorMode(Configuration configuration, int i) {
        // Writes the field directly on the given configuration, which is not copied.
        configuration.colorMode = i;
    }

    public static void setUniformAutoSizeText(TextView textView, int i, int i2, int i3) {
        // The three ints are minimum, maximum and step granularity, with the unit argument fixed.
        textView.setAutoSizeTextTypeUniformWithConfiguration(i, i2, i3, 0);
    }

    public static void setFontVariation(TextView textView, String str) {
        textView.setFontVariationSettings(str);
    }

    public static void setPresetAutoSizeText(TextView textView, int[] sizes) {
        textView.setAutoSizeTextTypeUniformWithPresetSizes(sizes, 0);
    }
}
