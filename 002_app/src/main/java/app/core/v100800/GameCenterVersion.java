/*
 * Looks up a version number for another installed app and returns -1 when none is found. It first
 * reads an "oaps_version" entry from that package's manifest meta-data, where the package name is
 * produced by StringDecoder at run time. Failing that, it resolves activities for an intent built
 * by IntentFactory and reads "gcsdk_launcher_version" from the first one that carries meta-data.
 */
package app.core.v100800;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;
import java.util.Map;

public final class GameCenterVersion {

    public static float getVersion(Context context) {
        float version = -1F;
        String decodePkg = StringDecoder.decode("Y29tLm5lYXJtZS5nYW1lY2VudGVy");
        // Any failure, such as a missing package or a non-numeric string, leaves version at -1.
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(decodePkg, PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.containsKey("oaps_version")) {
                Object obj = info.metaData.get("oaps_version");
                if (obj != null) {
                    if (obj instanceof Number) {
                        version = ((Number) obj).floatValue();
                    } else {
                        // A non-numeric meta-data value is parsed from its string form.
                        version = Float.valueOf(obj.toString());
                    }
                }
            }
        } catch (Throwable th) {
            // version stays unknown
        }
        // Only a positive result counts as found. Zero and negative values fall through to the
        // activity query.
        if (version > 0F) {
            return version;
        }
        PackageManager packageManager = context.getPackageManager();
        // The scheme "gamecenter" is taken from a parsed query string and combined with "://" to
        // form the intent's data part.
        Map uriMap = IntentFactory.parseQuery("?&scheme=gamecenter");
        String scheme = (String) uriMap.get("scheme");
        Intent intent = IntentFactory.createIntent(
                StringDecoder.decode("Y29tLm9wcG8ubWFpbi5BQ1RJT05fTEFVTkNI"),
                CallbackResponses.concat(scheme, "://"),
                StringDecoder.decode("b3Bwby9sYXVuY2g=")
        );
        List<ResolveInfo> infos = packageManager.queryIntentActivities(intent, PackageManager.GET_META_DATA | PackageManager.GET_INTENT_FILTERS);
        if (infos != null && infos.size() > 0) {
            for (ResolveInfo info : infos) {
                if (info.activityInfo != null && info.activityInfo.metaData != null) {
                    // Returns at the first activity that has meta-data, even if the key is absent,
                    // in which case the result is -1.
                    return info.activityInfo.metaData.getFloat("gcsdk_launcher_version", -1F);
                }
            }
        }
        return -1F;
    }

}
