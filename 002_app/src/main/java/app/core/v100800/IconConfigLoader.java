/*
 * Unpacks an icon configuration packed into the bits of a long into an IconConfig. Fields are read
 * from the lowest bits upward using masks and shifts, so each setter receives what remains after
 * the previous fields have been shifted off. Zero size fields fall back to a sample dimension
 * resource converted by computePercent, and a value of -1 returns null.
 */
package app.core.v100800;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;

import com.nearme.instant.card.R;

import org.brivirel.widgets.view.image.applist.IconConfig;

public final class IconConfigLoader {
    /**
     * Computes n2 / n * 100 and rounds up only when the fraction is above 0.5; e.g. n=3, n2=200
     * gives 6666.67, returned as 6667, while n2=100 gives 3333.33, returned as 3333.
     */
    public static int computePercent(float n, int n2) {
        float fractional = n2 * 1.0f / n * 100.0f;
        int truncated = (int) fractional;
        return Math.abs(fractional - truncated) > 0.5 ? truncated + 1 : truncated;
    }

    public static IconConfig parseConfig(Resources res, Long theme) {
        if (theme == -1L) return null;
        IconConfig config = new IconConfig();

        // Bit layout from bit 0: 4 bits foreign flag, 4 theme, 4 art-plus, 4 shape, 16 icon size,
        // 16 foreground size, 12 radius; bit 60 is skipped, dark mode is bit 61 and local special
        // is bit 62.
        int foreign = (int) (theme & 0xFL);
        config.setForeign(foreign == 1);
        theme = theme >> 4;
        foreign = (int) (theme & 0xFL);
        config.setTheme(foreign);
        theme = theme >> 4;
        foreign = (int) (theme & 0xFL);
        config.setArtPlusOn(foreign);
        theme = theme >> 4;
        foreign = (int) (theme & 0xFL);
        config.setIconShape(foreign);
        theme = theme >> 4;
        foreign = (int) (theme & 0xFFFFL);
        DisplayMetrics metrics;
        // A zero field is replaced by the sample dimension in pixels divided by screen density,
        // times 100; e.g. 200 px at density 3 gives 6667.
        if ((foreign == 0)) {
            metrics = res.getDisplayMetrics();
            foreign = res.getDimensionPixelSize(R.dimen.icon_sample_size);
            foreign = computePercent(metrics.density, foreign);
        }
        config.setIconSize(foreign);
        theme = theme >> 16;
        foreign = (int) (theme & 0xFFFFL);
        if ((foreign == 0)) {
            metrics = res.getDisplayMetrics();
            foreign = res.getDimensionPixelSize(R.dimen.icon_sample_size);
            foreign = computePercent(metrics.density, foreign);
        }
        config.setForegroundSize(foreign);
        theme = theme >> 16;
        foreign = (int) (theme & 0xFFFL);
        config.setIconRadius(foreign);
        theme = theme >> 13;
        foreign = (int) (theme & 0x1L);
        config.setDarkModeIcon(foreign);
        theme = theme >> 1;
        foreign = (int) (theme & 0x1L);
        config.setLocalSpecial((foreign == 1));
        Log.d("IconConfigParser", "parseConfig::icon config =: " + config.toString());
        return config;
    }
}
