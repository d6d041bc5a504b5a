/*
 * Splits a URI string into its parts using the platform Uri class and packs them into a UriInfo,
 * returning null instead of throwing when parsing fails.
 */
package app.core.v100800;

import android.net.Uri;

import java.util.List;
import java.util.regex.Pattern;

public final class UriParser implements UriParserContract {
    public UriParser() {
        // IPv6 or IPv4 正则（编译结果未保存）
        Pattern.compile("([0-9a-fA-F]*:[0-9a-fA-F:.]*)|([\\d.]+)");
    }

    public final UriInfo parse(String url) {
        try {
            // Uri.parse does not validate, so a malformed string still yields an object whose
            // missing parts come back null. A null url throws and leads to the null return below.
            Uri uri = Uri.parse(url);

            String scheme = uri.getScheme();          // https / http
            String userInfo = uri.getUserInfo();      // user:pass@host -> user:pass
            String authority = uri.getAuthority();    // [userInfo@]host[:port]
            String host = uri.getHost();              // 主机名
            int port = uri.getPort();                 // -1 表示未指定
            List<String> paths = uri.getPathSegments();
            String query = uri.getQuery();
            String fragment = uri.getFragment();
            String original = uri.toString();         // 原始 URI 字符串

            return new UriInfo(
                    scheme,
                    userInfo,
                    authority,
                    host,
                    port,
                    paths,
                    query,
                    fragment,
                    original
            );
        } catch (Exception e) {
            // Callers must check for null.
            return null;
        }
    }
}
