/*
 * Decides and performs routing for a parameter map whose "host" entry is "mk_op", but only while
 * the store package, named by an encoded string, reports a version code below 2000000. canHandle
 * and handle apply the same host and version test, so every map canHandle accepts here is
 * processed here. handle then chooses by path: "/dt" opens a product page by id or package name,
 * "/search" opens a store search, and "/home" launches the store app. All other maps go to a new
 * DefaultDecoder.
 */
package app.core.v100800;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MarketRouteHandler implements Decoder {
    @Override
    public boolean canHandle(Context context, HashMap paramHashMap) {
        // The weak reference is read while the argument still holds the map, so get() returns that
        // map. A null map gives a null host; a map without "host" throws be, which is caught and
        // leaves host as "".
        Reference reference = new WeakReference<>(paramHashMap);
        String host = "";
        try {
            Map map = (Map) reference.get();
            Object value;
            if (map != null) {
                value = map.get("host");
                if (value == null) {
                    throw new com.fenrenia.oaps.be("host");
                }
            } else {
                value = null;
            }
            host = (String) value;
        } catch (com.fenrenia.oaps.be ignore) {
        }
        // Only "mk_op" on an older store build is claimed here, and it is accepted. Newer builds
        // and all other hosts are left to DefaultDecoder.
        if ("mk_op".equals(host)
                && PackageVersionUtils
                        .getVersionCode(context, StringDecoder.decode("Y29tLm9uZXBsdXMubWFya2V0"))
                < 2000000) {
            return true;
        }
        // For hosts other than "mk_op", or a version code of 2000000 or more, the answer is
        // whatever DefaultDecoder reports.
        return new DefaultDecoder().canHandle(context, paramHashMap);
    }

    @Override
    public boolean handle(Context context, HashMap paramHashMap) {
        Reference reference = new WeakReference<>(paramHashMap);
        String host = "";
        try {
            Map map = (Map) reference.get();
            Object value;
            if (map != null) {
                value = map.get("host");
                if (value == null) {
                    throw new com.fenrenia.oaps.be("host");
                }
            } else {
                value = null;
            }
            host = (String) value;
        } catch (com.fenrenia.oaps.be ignore) {
        }
        // Same test as in canHandle. Inside this branch every outcome is a direct true or false,
        // and DefaultDecoder is never consulted.
        if ("mk_op".equals(host)
                && PackageVersionUtils
                        .getVersionCode(context, StringDecoder.decode("Y29tLm9uZXBsdXMubWFya2V0"))
                < 2000000) {
            // UrlRequest wraps the same map. Each path block below either returns or falls
            // through, and a path that matches no block reaches the final false.
            UrlRequest uri = new UrlRequest(paramHashMap);
            if (uri.getPath().equals("/dt")) {
                PackageParam param = new PackageParam(uri.getParams(), 1);
                // The detail page needs the store package to pass isInstalledAtLeast with 1. If it
                // fails, "/dt" falls through and ends in false.
                if (AppVersionChecker.isInstalledAtLeast(
                        context, StringDecoder.decode("Y29tLm9uZXBsdXMubWFya2V0"), 1)) {
                    long productId = param.getProductId();
                    String packageName = param.getPackage();
                    boolean atd = false;
                    try {
                        // A missing "atd" value stays false rather than failing the request.
                        atd = param.getBoolean("atd");
                    } catch (com.fenrenia.oaps.be ignore) {
                    }
                    // Only the exact string "1" sets the go-back flag; any other or missing value
                    // gives false.
                    boolean backToLauncher = "1".equals(param.getGoBackFlag());
                    int sourceType = SourceMapper.toIntentFrom(param.getSource());
                    // The product id takes precedence. For example, pid 42 with a package name
                    // also present builds a URI ending "ProductDetail?pid=42", and the package
                    // name is ignored.
                    if (productId > 0L) {
                        try {
                            Uri uri2 =
                                    Uri.parse(
                                            StringDecoder.decode("b3Bwbw==")
                                                    + "market://ProductDetail?pid="
                                                    + productId);
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            intent.setData(uri2);
                            intent.setPackage(StringDecoder.decode("Y29tLm9uZXBsdXMubWFya2V0"));
                            intent.putExtra("out_intent_from", sourceType);
                            // The new-task flag is needed because the context may not be an Activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("extra.key.productdetail_start_with_download", atd);
                            intent.putExtra("go_back_to_launcher_app", backToLauncher);
                            // The activity is started only when the query finds at least one
                            // match. No match, or any exception while building or starting,
                            // returns false without launching.
                            List<ResolveInfo> resolveInfoList =
                                    context.getPackageManager()
                                            .queryIntentActivities(intent, 32);
                            if (resolveInfoList != null && resolveInfoList.size() > 0) {
                                context.startActivity(intent);
                                return true;
                            }
                            return false;
                        } catch (Exception ignore) {
                            return false;
                        }
                    } else if (packageName != null && !packageName.isEmpty()) {
                        try {
                            Uri uri2 =
                                    Uri.parse(
                                            StringDecoder.decode("b3Bwbw==")
                                                    + "market://details?packagename="
                                                    + packageName);
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            intent.setData(uri2);
                            intent.setPackage(StringDecoder.decode("Y29tLm9uZXBsdXMubWFya2V0"));
                            intent.putExtra("out_intent_from", sourceType);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("extra.key.productdetail_start_with_download", atd);
                            intent.putExtra("go_back_to_launcher_app", backToLauncher);
                            List<ResolveInfo> resolveInfoList =
                                    context.getPackageManager()
                                            .queryIntentActivities(intent, 32);
                            if (resolveInfoList != null && resolveInfoList.size() > 0) {
                                context.startActivity(intent);
                                return true;
                            }
                            return false;
                        } catch (Exception ignore) {
                            return false;
                        }
                    }
                }
            }
            if (uri.getPath().equals("/search")) {
                // BaseParams reads the same parsed parameters; the keyword and package name are
                // optional here.
                BaseParams baseParams = new BaseParams(uri.getParams());
                if (AppVersionChecker.isInstalledAtLeast(
                        context, StringDecoder.decode("Y29tLm9uZXBsdXMubWFya2V0"), 1)) {
                    String keyword = "";
                    String packageName = "";
                    try {
                        // Missing "kw" or "pkg" values stay "". Both are encoded into the
                        // query.
                        keyword = (String) baseParams.get("kw");
                    } catch (com.fenrenia.oaps.be ignore) {
                    }
                    try {
                        packageName = (String) baseParams.get("pkg");
                    } catch (com.fenrenia.oaps.be ignore) {
                    }
                    int sourceType = SourceMapper.toIntentFrom(baseParams.getSource());
                    try {
                        // Uri.encode escapes each value, so a keyword such as "a&b c" becomes
                        // "a%26b%20c" and cannot add extra query parameters.
                        Uri uri2 =
                                Uri.parse(
                                        StringDecoder.decode("b3Bwbw==")
                                                + "market://detail_search?keyword="
                                                + Uri.encode(keyword)
                                                + "&packagename="
                                                + Uri.encode(packageName));
                        Intent intent = new Intent("android.intent.action.VIEW", uri2);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.setPackage(StringDecoder.decode("Y29tLm9uZXBsdXMubWFya2V0"));
                        intent.putExtra("out_intent_from", sourceType);
                        // resolveActivity checks that some activity can take the intent before it
                        // is started; otherwise false is returned.
                        if (intent.resolveActivity(context.getPackageManager()) != null) {
                            context.startActivity(intent);
                            return true;
                        }
                        return false;
                    } catch (Exception ignore) {
                        return false;
                    }
                }
            }
            // The path must match and the store package must pass the same installed check, or
            // control falls to the final false.
            if (uri.getPath().equals("/home")
                    && AppVersionChecker.isInstalledAtLeast(
                            context, StringDecoder.decode("Y29tLm9uZXBsdXMubWFya2V0"), 1)) {
                try {
                    PackageManager packageManager = context.getPackageManager();
                    // No package manager, or no launch intent for the store package, ends in false
                    // without starting anything.
                    if (packageManager == null) {
                        return false;
                    }
                    Intent intent =
                            packageManager.getLaunchIntentForPackage(
                                    StringDecoder.decode("Y29tLm9uZXBsdXMubWFya2V0"));
                    if (intent == null) {
                        return false;
                    }
                    // An existing task is brought forward as the launcher would.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    context.startActivity(intent);
                    return true;
                } catch (Exception ignore) {
                    return false;
                }
            }
            // Reached on a "mk_op" request when the path matched nothing or a required check
            // failed.
            return false;
        }
        return new DefaultDecoder().handle(context, paramHashMap);
    }
}
