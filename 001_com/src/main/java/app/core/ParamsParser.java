package app.core;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/** An oaps uri ("oaps://mk/dt?pkg=a") as request params: its scheme, host and path, and each query param. */
public final class ParamsParser {
    private ParamsParser() {
    }

    public static Map<String, Object> parse(String uri) {
        Map<String, Object> params = new HashMap<>();
        if (TextUtils.isEmpty(uri)) {
            return params;
        }
        Uri parsed = Uri.parse(uri);
        for (String name : parsed.getQueryParameterNames()) {
            params.put(name, parsed.getQueryParameter(name));
        }
        ParamsWriter.of(params).setScheme(parsed.getScheme()).setHost(parsed.getHost()).setPath(parsed.getPath());
        return params;
    }
}
