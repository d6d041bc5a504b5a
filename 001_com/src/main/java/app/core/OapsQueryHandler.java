/*
 * Answers a content query from a calling app by checking its privilege record, decrypting the
 * parameters carried in the URI, checking the requested path against the granted paths and
 * forwarding the result to the dispatch provider. handle drives the sequence in this order. It
 * looks up the privilege by enterId and requires the caller package to match. It decrypts with the
 * privilege secret via parseSecureUri, then validates the result and the path permission. Finally
 * it adds origin info, builds a target URI and dispatches. Exceptions other than
 * NullPointerException are turned into an error cursor.
 */
package app.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.heytap.cdo.jits.domain.dto.privilege.JPrivilegeDto;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.brivirel.dispatch.exception.DispatchException;
import org.brivirel.runtime.ProviderManager;

public class OapsQueryHandler implements PreloadCallbacks {

    public static Map<String, Object> parseSecureUri(String secret, String codesStr) throws DispatchException {
        // The first path segment is URL-decoded and decrypted with the secret, and the plain text
        // is appended after '&' to the original string, so its key=value pairs become query
        // parameters of the parsed target.
        Uri uri = Uri.parse(codesStr);
        String source = decodeUtf8(uri.getPathSegments().get(0));
        String dest = CipherUtils.decrypt(secret, source);
        Uri targetUri = Uri.parse(codesStr + "&" + dest);
        // Only content URIs are accepted; a target with no host or no path yields null, which
        // verifyDecryptedParams then rejects.
        if (targetUri == null || !targetUri.getScheme().equals("content")) {
            return null;
        }
        if (TextUtils.isEmpty(targetUri.getHost()) || TextUtils.isEmpty(targetUri.getPath())) {
            return null;
        }

        Map<String, Object> params = new HashMap<>();

        // The host packs scheme and host around an underscore, e.g. host "a_b" gives scheme "a"
        // and host "b"; a host without an underscore makes the index 1 lookup throw.
        String schemeAndHost = targetUri.getHost();
        String[] schemeHostSpan = schemeAndHost.split("_");
        params.put("scheme", schemeHostSpan[0]);
        params.put("host", schemeHostSpan[1]);

        Set<String> keys = targetUri.getQueryParameterNames();

        // Every non-empty query key is copied with its value URL-decoded, so a query key named
        // scheme or host overwrites the values set above.
        if (keys != null && !keys.isEmpty()) {
            for (String key : keys) {
                if (!TextUtils.isEmpty(key)) {
                    params.put(key, decodeUtf8(targetUri.getQueryParameter(key)));
                }
            }
        }

        return params;
    }

    public static String buildTargetUri(Map<String, Object> params) {
        String scheme = (String) params.get("scheme");
        String host = (String) params.get("host");
        String path = (String) params.get("path");
        String pkg = (String) params.get("pkg");
        String page = (String) params.get("page");

        StringBuilder targetBuilder = new StringBuilder();
        targetBuilder.append(scheme)
                .append("://")
                .append(host)
                .append(path);
        if ("/app".equals(path)) {
            targetBuilder.append("/")
                    .append(pkg);
            if (!TextUtils.isEmpty(page)) {
                targetBuilder.append("/")
                        .append(page);
            }
        }


        return targetBuilder.toString();
    }

    public static String decodeUtf8(Object obj) throws DispatchException {
        try {
            // The charset name is a fixed literal, so the checked exception is only rewrapped as a
            // DispatchException.
            return URLDecoder.decode(obj.toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            throw new DispatchException(e.getMessage());
        }
    }

    private static void verifyPackageName(String callingPkg, String pkg) throws DispatchException {
        // The caller package must be non-empty and equal to the package recorded in the privilege.
        if (TextUtils.isEmpty(callingPkg) || !callingPkg.equals(pkg)) {
            throw new DispatchException("fail to match package,have you set real origin?");
        }
    }

    public static void verifyDecryptedParams(Map<String, Object> params) throws DispatchException {
        // A null or empty map, or a missing scheme, host or path, is reported as a decryption
        // failure with the secret.
        if (params == null || params.size() < 1
                || TextUtils.isEmpty((String) params.get("scheme"))
                || TextUtils.isEmpty((String) params.get("host"))
                || TextUtils.isEmpty((String) params.get("path"))) {
            throw new DispatchException("decrypt error,have you set real secret?");
        }
    }

    public static void verifyPathPermission(String privilege, Map<String, Object> params) throws DispatchException {
        // privilege is a comma-separated list of granted paths, with entries not trimmed. A path
        // passes if it equals an entry ignoring case, or starts with it at a segment boundary:
        // grant "/app" allows "/app" and "/app/x" but not "/apps", and grant "/app/" allows
        // "/app/x".
        String array[] = privilege.split(",");
        String path = (String) params.get("path");

        // A path containing a "." or ".." segment is refused before any grant is tried.
        if (!hasDotSegment(path)) {
            String lowerPath = path.toLowerCase();
            for (String authPath : array) {
                // case-insensitive match on whole path segments
                String lowerAuth = authPath.toLowerCase();
                if (lowerPath.equals(lowerAuth)) {
                    return;
                }
                if (lowerPath.startsWith(lowerAuth)
                        && (lowerAuth.endsWith("/") || lowerPath.charAt(lowerAuth.length()) == '/')) {
                    return;
                }
            }
        }

        throw new DispatchException("permission denied");
    }

    private static boolean hasDotSegment(String path) {
        // Both forward slashes and backslashes split segments, e.g. "/a\..\b" yields "", "a",
        // "..", "b" and counts as a dot path.
        for (String segment : path.split("[/\\\\]")) {
            if (".".equals(segment) || "..".equals(segment)) {
                return true;
            }
        }
        return false;
    }

    private void verifyPrivilegeDto(JPrivilegeDto privilegeDto) throws DispatchException {
        // Each field that the later steps read must be present; an empty string counts as missing.
        if (privilegeDto == null) {
            throw new DispatchException("fail to get privilege dto");
        }

        if (TextUtils.isEmpty(privilegeDto.getSecret())) {
            throw new DispatchException("fail to get privilege secret");
        }

        if (TextUtils.isEmpty(privilegeDto.getPkgName())) {
            throw new DispatchException("fail to get privilege package");
        }

        if (TextUtils.isEmpty(privilegeDto.getPrivileges())) {
            throw new DispatchException("fail to get privileges");
        }
    }

    public static Map<String, Object> putOriginInfo(Map<String, Object> params, String callingUrl, String callingPkg) {
        // Host is forced to "instant", overwriting the decoded host, so the target URI that handle
        // builds afterwards uses that host.
        params.put("origin", callingUrl);
        params.put("calling_pkg", callingPkg);
        params.put("host", "instant");
        return params;
    }

    @Override
    public Cursor handle(Context context, long cursorSlotUid, String appPkg, Uri uri, long uriSecret, ContentValues contentValues, Callback2 callback2, String s) {
        try {
            // enterId from the query selects the privilege record and is later stored as the
            // origin.
            final String enterId = AppShortcutUtil.parseQueryParams(uri.toString()).get("enterId");
            JPrivilegeDto privilegeDto = PrivilegeParser.queryPrivilege(context, false, cursorSlotUid, appPkg, enterId);
            verifyPrivilegeDto(privilegeDto);

            verifyPackageName(appPkg, privilegeDto.getPkgName());

            Map<String, Object> params = parseSecureUri(privilegeDto.getSecret(), uri.toString());
            // The session id is added only to a non-null map, so the null case still reaches
            // verifyDecryptedParams and gets its message.
            if (params != null) {
                params.put("E_session_id", UUID.randomUUID().toString());
            }
            verifyDecryptedParams(params);

            verifyPathPermission(privilegeDto.getPrivileges(), params);

            putOriginInfo(params, enterId, appPkg);

            // The provider is fetched by name and cast; a provider of another type throws
            // ClassCastException, which is caught below and returned as an error cursor.
            OapsDispatchProvider provider = (OapsDispatchProvider) ProviderManager.getDefault().getProvider("OapsProvider");


            Uri targetUri = Uri.parse(buildTargetUri(params));
            return ResponseCursors.responseCursor(provider.dispatch(context, targetUri, params, uriSecret, "sdk"));
        } catch (Exception e) {
            // NullPointerException is rethrown to the caller; every other exception, including
            // runtime ones from parsing, is printed and returned as an error cursor.
            if (e instanceof NullPointerException) {
                throw (NullPointerException) e;
            }
            e.printStackTrace();
            return ResponseCursors.errorCursor(e);
        }
    }
}
