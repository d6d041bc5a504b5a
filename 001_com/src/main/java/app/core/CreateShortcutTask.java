/*
 * Creates a home-screen shortcut for the menu's app on a background thread. It builds a statistics
 * source tagged with the menu scene, records a prompt-show event, loads the app icon, asks the
 * shortcut manager proxy to create the shortcut, and records success or failure. Package, name,
 * icon and context all come from the listener it was built with.
 */
package app.core;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import org.brivirel.common.utils.IconUtils;
import org.brivirel.statistics.RuntimeStatisticsHelper;
import org.brivirel.statistics.Source;

public class CreateShortcutTask extends AsyncTask {

    private final ShortcutClickListener listener;
    public CreateShortcutTask(ShortcutClickListener listener) {

        this.listener = listener;
    }

    @Override
    public Object doInBackground(Object[] objects) {
        Source source = new Source();
        source.putExtra("scene", "menu");
        source.putExtra("original",
                System.getProperty("runtime.source"));
        source.putInternal("subScene", "menu");
        // The prompt is logged as shown although this path, taken from ShortcutClickListener,
        // displays no confirmation dialog of its own.
        RuntimeStatisticsHelper.getDefault().recordShortcutPromptShow(listener.pkgName, "menu");

        String pkg = listener.appInfo.getPackage();
        String name = listener.appInfo.getName();
        Bitmap icon = IconUtils.getIconBitmap(listener.context, Uri.parse(listener.appInfo.getIcon()));
        if (ShortcutManagerProxy.getInstance().createShortcut(pkg, "", null,
                name, icon, source, "", 1, 500, false).isSuccess()) {
            RuntimeStatisticsHelper.getDefault().recordShortcutCreateSuccess(pkg, "menu");
        } else {
            RuntimeStatisticsHelper.getDefault().recordShortcutCreateFailed(pkg, "menu");
        }
        // Callers start the task without reading a result, so null is returned.
        return null;
    }

}
