package app.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the links a quick game hands to its jump_app call (InnerMethodProcessor): true when the
 * link was handed on.
 */
public final class JumpUtil {

    private JumpUtil() {
    }

    /** An oap/oaps link goes through the OAPS launch, as OapsNavigator.requestData does. */
    public static boolean jumpOaps(Context context, String link) {
        if (!AppJumper.canLaunchUri(context, link)) {
            return false;
        }
        AppJumper.launch(context, AppJumper.parseParams(link), null);
        return true;
    }

    /** Any other link goes to the app that answers it; false when none does. */
    public static boolean jumpDeepLink(Context context, String link) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
