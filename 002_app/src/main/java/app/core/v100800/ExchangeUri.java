package app.core.v100800;

import android.content.Context;
import android.net.Uri;

public final class ExchangeUri {

    public static Uri build(Context context, String host, String pathPostfix) {
        String packageName = ExchangeProvider.getInstance().getPackageName(context);
        Uri source = Uri.parse("content://" + packageName + ".exchange/" + host);
        return ExchangeProvider.getInstance().resolveUri(context, source, pathPostfix);
    }
}
