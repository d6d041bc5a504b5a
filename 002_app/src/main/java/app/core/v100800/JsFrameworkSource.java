package app.core.v100800;

import android.content.Context;

/** The card JS framework's sources: js/infras.js, and app/card.js once read (cached for the process). */
public final class JsFrameworkSource {
    public static volatile String cardJs;

    public static String readInfrasJs(Context context) {
        return ResourceLoader.getInstance().read(new AssetResource(context, "js/infras.js"));
    }
}
