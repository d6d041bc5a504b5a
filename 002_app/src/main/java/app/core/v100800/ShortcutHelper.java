package app.core.v100800;

import android.content.ComponentName;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import org.brivirel.common.utils.ShortcutManager;
import org.brivirel.statistics.Source;

/** The pieces of a home-screen shortcut to an app, as org.brivirel.common.utils.ShortcutManager makes them. */
public final class ShortcutHelper {
    /** The hap link to the app's page, opened by the launcher activity, with the launch source. */
    public static Intent buildLaunchIntent(Context context, String pkg, String path, Source source) {
        String link = "hap://app/" + pkg + (TextUtils.isEmpty(path) ? "/" : (path.startsWith("/") ? path : "/" + path));
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.setComponent(ShortcutManager.getLauncherActivity(context));
        if (source != null) {
            intent.putExtra(Source.EXTRA_SOURCE, source.toJson().toString());
        }
        return intent;
    }

    /** The shortcut's id: the package (ShortcutManager finds an app's shortcut by it), with the page path if any. */
    public static String buildShortcutId(String pkg, String path) {
        return TextUtils.isEmpty(path) ? pkg : pkg + path;
    }

    public static ComponentName getShortcutActivity(Context context) {
        return ShortcutManager.getLauncherActivity(context);
    }

    public static boolean isCustomLauncher(Context context) {
        return ShortcutManager.isCustomDialogSupportedLauncher(context);
    }

    public static void onShortcutCreated(Context context, String pkg) {
        ShortcutManager.updateDb(context, pkg);
    }

    public static void closeQuietly(ContentProviderClient client) {
        if (client != null) {
            client.close();
        }
    }
}
