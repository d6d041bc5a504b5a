/*
 * Decides whether the launcher already holds a shortcut for an instant-platform app, and lists the
 * packages of all such shortcuts. Every lookup first asks the launcher provider, through
 * ContentResolver.call, for a Bundle of shortcut intent strings. If that route throws
 * UnsupportedOperationException, the code falls back to a cursor query over desktop item rows with
 * itemType=1. Each intent string from either route goes through parseShortcutPackage, which
 * reduces it to "package" or "package/path". isShortcutMatch then compares that value with the
 * target. hasShortcut and getShortcutsList are the entry points that choose the route, and
 * getLauncherAuthority picks the provider authority from RomType checks.
 */
package app.core;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DesktopShortcutUtil {

    public static final String TAG = "DesktopDbUtil";

    public static final String LOG_PREFIX = "getShortcutsList: ";

    public static final String CONTENT_SCHEME = "content://";
    public static final String ACTION_INSTANT_LAUNCH = "com.nearme.instant.action.LAUNCH";
    public static final String EXTRA_ORIGIN_PKG = "shortcut_origin_pkg";
    /**
     * Fixed table URIs used only by the getShortcutsList fallback: LAUNCHER_SHORTCUTS_URI is tried
     * first, and this one only when that query yields a null cursor.
     */
    public static final String OPLUS_SHORTCUTS_URI = CONTENT_SCHEME + "com.oppo.launcher.settings/singledesktopitems";
    public static final String LAUNCHER_SHORTCUTS_URI = CONTENT_SCHEME + "com.android.launcher.settings/singledesktopitems";

    /**
     * 判断快捷方式是否匹配目标包及路径
     */
    public static boolean isShortcutMatch(String shortcutPackage, String shortcutPath, String targetPackage) {
        // With no path, the whole parsed value must equal the package, e.g. "com.a.b" matches
        // target "com.a.b", but "com.a.b/p" does not.
        if (TextUtils.isEmpty(shortcutPath)) {
            return TextUtils.equals(shortcutPackage, targetPackage);
        } else if (!TextUtils.isEmpty(shortcutPackage)) {
            // Limit 2 keeps later slashes inside the path: "com.a.b/pages/x" gives "com.a.b" and
            // "pages/x", which matches shortcutPath "pages/x".
            String[] split = shortcutPackage.split("/", 2);
            // A parsed value with no slash is a package-only shortcut, so it never satisfies a
            // request that names a path.
            if (split.length != 2) return false;
            return TextUtils.equals(split[0], targetPackage)
                    && TextUtils.equals(shortcutPath, split[1]);
        } else {
            return false;
        }
    }

    /**
     * 通过Bundle方式查询快捷方式列表
     */
    public static boolean hasShortcutInBundle(Context context, String targetPackage, String shortcutPath) throws UnsupportedOperationException {
        ContentResolver contentResolver = context.getContentResolver();
        Uri authorityUri = Uri.parse(CONTENT_SCHEME + getLauncherAuthority());
        Bundle bundle;
        try {
            // Both exceptions below are turned into UnsupportedOperationException, the one signal
            // hasShortcut catches to switch to the cursor query.
            bundle = contentResolver.call(authorityUri, "requestGetShortCutIntent", null, null);
        } catch (IllegalArgumentException e) {
            // 某些设备不支持此接口
            throw new UnsupportedOperationException("IllegalArgumentException occurred, unsupported device");
        } catch (SecurityException e) {
            // 权限拒绝(Permission Denial)
            throw new UnsupportedOperationException("Permission Denial, unsupported application");
        }
        // A null Bundle or a missing list also means the provider lacks this method, so it takes
        // the same fallback instead of answering false.
        if (bundle == null) {
            Log.w(TAG, "requestGetShortCutIntent is null, use old interface: ");
            throw new UnsupportedOperationException("requestGetShortCutIntent is null, use old interface: ");
        }
        List<String> intentList = bundle.getStringArrayList("shortcut_intent_list");
        if (intentList == null) {
            Log.w(TAG, "intentList is null, use old interface: ");
            throw new UnsupportedOperationException("intentList is null, use old interface: ");
        }
        for (String intentStr : intentList) {
            // isBase is false so the "/path" part is kept for isShortcutMatch to compare.
            String shortcutPackage = parseShortcutPackage(intentStr, false);
            if (isShortcutMatch(shortcutPackage, shortcutPath, targetPackage)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 通过Cursor方式查询快捷方式列表
     */
    public static boolean hasShortcutInCursor(Context context, String targetPackage, String shortcutPath) {
        // Built from the same authority as the Bundle route rather than from the fixed URI
        // constants.
        Uri oplusUri = Uri.parse(CONTENT_SCHEME + getLauncherAuthority() + "/singledesktopitems");
        String[] projection = new String[]{"intent"};
        try (Cursor cursor = context.getContentResolver().query(oplusUri, projection,
                "itemType=1", null, null)) {
            // A missing provider yields false, the same as "no shortcut", so the caller cannot
            // tell the two apart.
            if (cursor == null) return false;
            while (cursor.moveToNext()) {
                // Column 0 is "intent", the only column in the projection.
                String intentStr = cursor.getString(0);
                String shortcutPackage = parseShortcutPackage(intentStr, false);
                if (isShortcutMatch(shortcutPackage, shortcutPath, targetPackage)) {
                    return true;
                }
            }
        } catch (Exception e) {
            // Any failure during the query or iteration ends with false.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取启动器权限字符串
     */
    public static String getLauncherAuthority() {
        // Checks run in this order and the first true one decides; if neither holds, the last
        // authority is the default.
        if (RomType.usesOplusFavoritesProvider()) {
            return "com.android.launcher.OplusFavoritesProvider";
        } else if (RomType.usesAndroidLauncherSettings()) {
            return "com.android.launcher.settings";
        } else {
            return "com.oppo.launcher.settings";
        }
    }

    /**
     * 解析快捷方式目标包名及路径（可选截取 /pkg..）
     */
    public static String parseShortcutPackage(String intentStr, boolean isBase) {
        // Empty input gives "", while the parse paths below give null; list builders drop both
        // through TextUtils.isEmpty.
        if (TextUtils.isEmpty(intentStr)) {
            return "";
        }
        try {
            Intent intent = Intent.parseUri(intentStr, 0);
            // Only intents aimed at this platform package are considered, and every other shortcut
            // gives "".
            if (!"com.nearme.instant.platform".equals(intent.getPackage())) {
                return "";
            }
            String effectPackageName = null;
            // Above N_MR1 the id comes only from the shortcut_id extra, and the action and data
            // branches below are not consulted.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                String id = intent.getStringExtra("shortcut_id");
                if (id == null) {
                    return null;
                }
                if (isBase) {
                    // isBase cuts at the first slash: "com.a.b/pages/x" becomes "com.a.b". Because
                    // i must be greater than 0, a value starting with "/" is kept whole.
                    int i = id.indexOf("/");
                    if (i > 0) {
                        id = id.substring(0, i);
                    }
                }
                return id;
            }
            // Older releases store the app id in EXTRA_APP under the launch action, and the same
            // isBase trimming applies.
            if (TextUtils.equals(ACTION_INSTANT_LAUNCH, intent.getAction())) {
                String id = intent.getStringExtra("EXTRA_APP");
                if (id == null) {
                    return null;
                }
                if (isBase) {
                    int i = id.indexOf("/");
                    if (i > 0) {
                        id = id.substring(0, i);
                    }
                }
                return id;
            }
            // Any action other than launch or VIEW is not an instant-app shortcut, so the result
            // is null.
            if (!TextUtils.equals(Intent.ACTION_VIEW, intent.getAction())) {
                return null;
            }
            Uri uri = Uri.parse(intent.getDataString());
            if ("oaps".equals(uri.getScheme()) && "instant".equals(uri.getHost())) {
                String appId = intent.getStringExtra("EXTRA_APP");
                String path = intent.getStringExtra("EXTRA_PATH");
                // With appId "com.a.b" and path "p", this gives "com.a.b/p". If isBase is set or
                // the path is empty, it gives "com.a.b".
                effectPackageName = appId + (isBase || TextUtils.isEmpty(path) ? "" : "/" + path);
            }
            if ("hap".equals(uri.getScheme()) && "game".equals(uri.getHost())) {
                String appId = intent.getStringExtra("EXTRA_APP");
                String path = intent.getStringExtra("EXTRA_PATH");
                // The game host uses the same extras and the same composition as the instant host.
                effectPackageName = appId + (isBase || TextUtils.isEmpty(path) ? "" : "/" + path);
            }
            if ("hap".equals(uri.getScheme()) && "app".equals(uri.getHost())
                    && uri.getPath() != null && uri.getPath().startsWith("/com.nearme.quickgame")
            ) {
                // The whole URI is decoded before parsing again so that the encoded "external"
                // query can be read. A non-empty targetPkg returns at once and overrides any value
                // from the two checks above.
                String targetPkg = parseQuickGameSign(Uri.parse(java.net.URLDecoder.decode(uri.toString())));
                if (!TextUtils.isEmpty(targetPkg)) {
                    return targetPkg;
                }
            }
            // This is null when the data URI matches none of the three forms.
            return effectPackageName;
        } catch (URISyntaxException e) {
            // An intent string that cannot be parsed is treated like an unmatched one.
            return null;
        }
    }

    // 从 external 参数的 JSON 中读取 targetPkg
    private static String parseQuickGameSign(Uri uri) {
        // For example, external={"targetPkg":"com.a.b"} yields "com.a.b". A missing parameter, a
        // missing key or invalid JSON all yield "".
        String external = uri.getQueryParameter("external");
        if (TextUtils.isEmpty(external)) {
            return "";
        }
        String targetPkg = "";
        try {
            targetPkg = new JSONObject(external).optString("targetPkg", "");
        } catch (Exception ignored) {
        }
        return targetPkg;
    }

    public static String parseBasePackage(String intentStr) {
        // Package-only form used for listing, with any page path stripped.
        return parseShortcutPackage(intentStr, true);
    }

    /**
     * 获取所有快捷方式目标包名列表
     */
    public static List<String> getShortcutsList(Context context) {
        List<String> packageNameList;
        try {
            // The Bundle route is used first, and its result is final unless it throws.
            packageNameList = getShortcutsFromBundle(context);
        } catch (UnsupportedOperationException e) {
            packageNameList = getShortcutsFromUri(context, LAUNCHER_SHORTCUTS_URI);
            // A null result only comes from a null cursor. A query exception returns a list that
            // may be empty, so the second URI is not tried in that case.
            if (packageNameList == null) {
                packageNameList = getShortcutsFromUri(context, OPLUS_SHORTCUTS_URI);
            }
        }
        // This can be null when both table URIs produce null cursors.
        return packageNameList;
    }

    /**
     * 通过Bundle方式获取所有快捷方式目标包名列表
     */
    public static List<String> getShortcutsFromBundle(Context context) throws UnsupportedOperationException {
        ContentResolver contentResolver = context.getContentResolver();
        Uri authorityUri = Uri.parse(CONTENT_SCHEME + getLauncherAuthority());
        Bundle bundle;
        try {
            // As in hasShortcutInBundle, each failure mode below becomes
            // UnsupportedOperationException, which makes getShortcutsList fall back to the cursors.
            bundle = contentResolver.call(authorityUri, "requestGetShortCutIntent", null, null);
        } catch (IllegalArgumentException e) {
            // 某些设备不支持此接口
            throw new UnsupportedOperationException("IllegalArgumentException occurred, unsupported device");
        } catch (SecurityException e) {
            // 权限拒绝(Permission Denial)
            throw new UnsupportedOperationException("Permission Denial, unsupported application");
        }
        if (bundle == null) {
            Log.w(TAG, "requestGetShortCutIntent is null, use old interface: ");
            throw new UnsupportedOperationException("requestGetShortCutIntent is null, use old interface: ");
        }
        List<String> intentList = bundle.getStringArrayList("shortcut_intent_list");
        if (intentList == null) {
            Log.w(TAG, "intentList is null, use old interface: ");
            throw new UnsupportedOperationException("intentList is null, use old interface: ");
        }
        // Repeats are kept, e.g. two page shortcuts of one app add its package twice.
        List<String> packageNameList = new ArrayList<>();
        for (String intentStr : intentList) {
            String pkg = parseBasePackage(intentStr);
            if (!TextUtils.isEmpty(pkg)) packageNameList.add(pkg);
        }
        return packageNameList;
    }

    /**
     * 通过Cursor方式获取所有快捷方式目标包名列表
     */
    public static List<String> getShortcutsFromUri(Context context, String uriStr) {
        // 添加快捷方式列表
        List<String> packageNameList = new ArrayList<>();
        Uri oplusUri = Uri.parse(uriStr);
        String[] projection = new String[]{"intent"};
        try (Cursor cursor = context.getContentResolver().query(oplusUri, projection,
                "itemType=1", null, null)) {
            // Returning null instead of an empty list tells getShortcutsList that this provider is
            // missing, so it tries the next URI.
            if (cursor == null) return null;
            while (cursor.moveToNext()) {
                String intentStr = cursor.getString(0);
                String pkg = parseBasePackage(intentStr);
                if (!TextUtils.isEmpty(pkg)) packageNameList.add(pkg);
            }
        } catch (Exception e) {
            // After an exception, the rows collected before the failure are still returned.
            e.printStackTrace();
        }
        return packageNameList;
    }

    /**
     * 判断指定包名/路径是否存在快捷方式
     */
    public static boolean hasShortcut(Context context, String targetPackage, String shortcutPath) {
        // A false from the Bundle route is final. Only its UnsupportedOperationException leads to
        // the cursor query.
        try {
            // 优先使用启动器提供的接口
            return hasShortcutInBundle(context, targetPackage, shortcutPath);
        } catch (UnsupportedOperationException e) {
            // 回退到直接查询启动器数据
            return hasShortcutInCursor(context, targetPackage, shortcutPath);
        }
    }

}
