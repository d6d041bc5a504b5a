package app.core.v100800;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Map;

import org.brivirel.bridge.HybridRequest;
import org.brivirel.bridge.Response;
import org.brivirel.common.utils.ShortcutManager;
import org.brivirel.model.AppInfo;
import org.brivirel.render.Page;

/** Binds a loaded card's request to its page stack: the request's page is built and made current. */
public final class BridgeActions {
    public static void bind(PageManager pageManager, HybridRequest.HapRequest request) {
        Page page = pageManager.buildPage(request);
        pageManager.replacePage(page);
    }

    /**
     * A card's router.push: opens the request's page in its app (a hap://app link with the page's
     * params as its query) or its web address, with the activity that handles it.
     */
    public static PromptResult push(Context context, PageManager pageManager, HybridRequest request) {
        Uri uri = Uri.parse(request.getUri());
        if (request instanceof HybridRequest.HapRequest) {
            Uri.Builder builder = new Uri.Builder().scheme(HybridRequest.SCHEMA_HAP).authority(HybridRequest.HAP_HOST_APP)
                    .path("/" + request.getPackage() + ((HybridRequest.HapRequest) request).getPagePath());
            Map<String, String> params = request.getParams();
            if (params != null) {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    builder.appendQueryParameter(param.getKey(), param.getValue());
                }
            }
            uri = builder.build();
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            return new PromptResult(Response.CODE_GENERIC_ERROR, "no page opens " + uri);
        }
        context.startActivity(intent);
        return new PromptResult(Response.CODE_SUCCESS, "success");
    }

    /** Asks the home screen to pin a shortcut to the app, unless it already has one. */
    public static void createShortcut(Context context, AppInfo appInfo) {
        if (appInfo != null && !ShortcutManager.hasShortcutInstalled(context, appInfo.getPackage())) {
            ShortcutManager.install(context, appInfo.getPackage(), null, null, null, ShortcutManager.MSG_TYPE_DEFAULT);
        }
    }
}
