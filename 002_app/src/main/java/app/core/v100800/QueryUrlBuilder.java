/*
 * Builds a URL by sorting stored key-value pairs and appending them as a query string to a base
 * URL. With no pairs, the base URL comes back unchanged.
 */
package app.core.v100800;

import android.util.Pair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;

public final class QueryUrlBuilder {

    public static final HeaderManager headerManager = new HeaderManager(0);

    public static final PairComparator paramComparator = PairComparator.INSTANCE;
    public final String baseUrl;

    /**
     * Holds android.util.Pair entries with String key and value; buildUrl sorts this list in
     * place, so its order changes after a call.
     */
    public final ArrayList queryParams;

    public QueryUrlBuilder(String baseUrl) {
        this.baseUrl = baseUrl;
        this.queryParams = new ArrayList();
    }

    public final String buildUrl() {
        ArrayList arrayList = this.queryParams;
        String str = this.baseUrl;
        if (arrayList.isEmpty()) {
            return str;
        }
        Collections.sort(arrayList, paramComparator);
        StringBuilder sb = new StringBuilder();
        try {
            for (Pair pair : (ArrayList<Pair>) arrayList) {
                if (sb.length() > 0) {
                    sb.append("&");
                }
                Object second = pair.second;
                // A null or empty value still writes the key, as "key=". Keys are written without
                // encoding.
                if (second == null || ((String) second).length() <= 0) {
                    sb.append((String) pair.first).append("=");
                } else {
                    // Values are URL-encoded as UTF-8, so a space becomes '+' and '&' becomes %26.
                    sb.append((String) pair.first).append("=").append(URLEncoder.encode((String) pair.second, "UTF-8"));
                }
            }
            String string = sb.toString();
            NullChecks.checkExpressionValue(string, "builder.toString()");
            headerManager.getClass();
            // A base without '?' gets "?" and the parameters; one with '?' gets them directly when
            // the '&' suffix check holds, else after an "&". Example: "h/p?x=1" with "a=b" gives
            // "h/p?x=1&a=b".
            return kotlin.text.StringsKt.contains(str, "?") ? StringExtensions.endsWith(str, "&") ? str.concat(string) : str + "&" + string : str + "?" + string;
        } catch (UnsupportedEncodingException e) {
            // An encoding failure surfaces as an IllegalArgumentException carrying the original
            // message.
            throw new IllegalArgumentException(e.getMessage());
        }
    }
}
