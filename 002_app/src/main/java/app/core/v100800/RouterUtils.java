package app.core.v100800;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.brivirel.bridge.HybridRequest;
import org.brivirel.render.RootView;

/**
 * Routes a card's request: opens its uri with the activity that handles it.
 */
public final class RouterUtils {
    public static boolean route(Context context, RootView rootView, HybridRequest request) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(request.getUri()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }
}
