/*
 * Copies the current configuration of the attached context into configState. refresh does nothing
 * until context is set. When it runs, it also makes the context's first locale the JVM default. It
 * copies four values: the locale, the night-mode bits of uiMode, the orientation and the layout
 * direction.
 */
package app.core.v100800;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LocaleTracker {
    public Context context;
    public final HapConfiguration2 configState = new HapConfiguration2();

    public final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();

    public LocaleTracker(int unused) {
        this();
    }

    private LocaleTracker() {
    }

    public final void refresh() {
        if (context == null) {
            return;
        }
        Configuration configuration = context.getResources()
                .getConfiguration();
        Locale locale;
        // Versions after M read the locale list and take its first entry; older versions read the
        // single locale field.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            locale = LocaleHelper.firstLocale(configuration.getLocales());
        } else {
            locale = configuration.locale;
        }

        Context context = this.context;
        HapConfiguration2 config = configState;
        if (context != null) {
            // Changes the default for the whole process, which affects any later locale-dependent
            // formatting.
            Locale.setDefault(locale);
            config.locale = locale;
        }
        // Only the night-mode bits are kept.
        config.uiMode = this.context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // Each value is read again from the context's current resources, not from the
        // configuration fetched above.
        config.orientation = this.context.getResources().getConfiguration().orientation;
        config.layoutDirection =
                this.context.getResources().getConfiguration().getLayoutDirection();
    }
}
