package app.core;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.brivirel.injection.PackageInfoParseException;
import org.json.JSONObject;

/**
 * Reads the "packageInfo" object of a web app's manifest into its keys and values; makes the
 * package info (name and signature) a pay or account app is told for an app.
 */
public class PackageInfoParser {

    public static Map<String, String> parse(JSONObject packageInfo) {
        Map<String, String> values = new HashMap<>();
        Iterator<String> keys = packageInfo.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            values.put(key, packageInfo.optString(key));
        }
        return values;
    }

    /** sign is the signature's hex text (as a manifest gives it). */
    public static PackageInfo parse(String packageName, String sign) throws PackageInfoParseException {
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        try {
            packageInfo.signatures = new Signature[] {new Signature(sign)};
        } catch (RuntimeException e) {
            throw new PackageInfoParseException("bad signature for " + packageName, e);
        }
        return packageInfo;
    }
}
