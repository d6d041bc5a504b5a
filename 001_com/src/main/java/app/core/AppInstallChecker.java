/*
 * Reads install state and manifest meta-data of other packages and checks byte arrays against MD5
 * digests. The meta-data getters first call resolvePackageName to turn a short type code into a
 * package name, using isPackageEnabled to pick one. They then fetch the raw Bundle value through
 * getMetaDataValue and coerce it to int or String. matchesDigest compares md5Hex of the data with
 * digest strings read from a parameter map. Every public method returns false, null or -1 instead
 * of throwing.
 */
package app.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

public class AppInstallChecker {

    /**
     * Matching with MATCH_UNINSTALLED_PACKAGES also finds packages removed but kept with their
     * data. Any lookup failure, such as NameNotFoundException, gives false, the same as a disabled
     * package.
     */
    public static boolean isPackageEnabled(Context context, String packageName) {
        try {
            PackageInfo pm = context.getPackageManager().getPackageInfo(packageName, PackageManager.MATCH_UNINSTALLED_PACKAGES);
            if (pm != null) {
                ApplicationInfo info = pm.applicationInfo;
                if (info != null) {
                    return info.enabled;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    public static String md5Hex(byte[] input) {
        String hex = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(input);
            // The signum 1 makes the digest a positive number. Its hex form has no leading zeros,
            // so a digest whose first byte is 0x0a gives 31 characters, not 32.
            hex = (new BigInteger(1, md.digest())).toString(16);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return hex;
    }

    /**
     * -1 stands for missing or unparsable and cannot be told apart from a stored -1. The Throwable
     * catch also covers a NumberFormatException from the parse below.
     */
    public static int getMetaDataInt(Context context, String key, String type) {
        try {
            String pkg = resolvePackageName(context, type);
            Object value = getMetaDataValue(context, key, pkg);
            if (value == null) {
                return -1;
            }
            if (value instanceof Number) {
                return ((Number) value).intValue();
            }
            // A non-numeric value is parsed from its text. "12" gives 12, while "12.5" or "abc"
            // throws and is turned into -1 above.
            return Integer.valueOf(value.toString());
        } catch (Throwable e) {
            return -1;
        }
    }

    /**
     * Any non-String value, such as an Integer or Boolean from the manifest, is returned through
     * toString; a missing value gives null.
     */
    public static String getMetaDataString(Context context, String key, String type) {
        try {
            String pkg = resolvePackageName(context, type);
            Object value = getMetaDataValue(context, key, pkg);
            if (value == null) {
                return null;
            }
            if (value instanceof String) {
                return (String) value;
            }
            return value.toString();
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Returns null for a null context, an empty key, an empty or null package name (as
     * resolvePackageName gives for an unknown type), a missing package, or a missing key.
     */
    public static Object getMetaDataValue(Context context, String metaDataKey, String packagename) {
        if (context != null && !TextUtils.isEmpty(metaDataKey) && !TextUtils.isEmpty(packagename)) {
            Object metaDataValue = null;
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(packagename, PackageManager.GET_META_DATA);
                if (info != null && info.metaData != null) {
                    metaDataValue = info.metaData.get(metaDataKey);
                }
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
            if (metaDataValue == null) {
                return null;
            }
            return metaDataValue;
        } else {
            return null;
        }
    }

    /** Returns the first enabled package for the type, or the last candidate tried. */
    public static String resolvePackageName(Context context, String type) {
        // Stays null unless a known type is matched, so an unknown type or null context yields
        // null.
        String tmpPn = null;
        if (context != null && !TextUtils.isEmpty(type)) {
            // Type codes are compared ignoring case, so "MK" and "mk" behave the same.
            if ("mk".equalsIgnoreCase(type)) {
                tmpPn = PackageNameConstants.getMarketPackage();
                if (isPackageEnabled(context, tmpPn)) {
                    return tmpPn;
                }
                tmpPn = PackageNameConstants.getMarketPackageAlt();
                if (isPackageEnabled(context, tmpPn)) {
                    return tmpPn;
                }
            } else if ("gc".equalsIgnoreCase(type)) {
                tmpPn = PackageNameConstants.getGameCenterPackage();
                if (isPackageEnabled(context, tmpPn)) {
                    return tmpPn;
                }
            } else if ("mk".equalsIgnoreCase(type)) {
                tmpPn = PackageNameConstants.getMarketPackage();
                if (isPackageEnabled(context, tmpPn)) {
                    return tmpPn;
                }
                tmpPn = PackageNameConstants.getMarketPackageAlt();
                if (isPackageEnabled(context, tmpPn)) {
                    return tmpPn;
                }
            }
        }
        return tmpPn;
    }

    /**
     * Null or empty params, or null data, give false before any hashing.
     */
    public static boolean matchesDigest(Map params, byte[] data) {
        if (params != null && !params.isEmpty()) {
            if (data == null) {
                return false;
            } else {
                // The digest from ParamsBase is tried first; the one from ParamsHolder is checked
                // only if the first is empty or differs. Both compare as exact, case-sensitive
                // strings against md5Hex output.
                String md5 = ParamsBase.fromMap(params).getMd5();
                if (!TextUtils.isEmpty(md5) && md5.equals(md5Hex(data))) {
                    return true;
                }
                md5 = ParamsHolder.create(params).getBydMd5();
                return !TextUtils.isEmpty(md5) && md5.equals(md5Hex(data));
            }
        } else {
            return false;
        }
    }
}
