/*
 * Reads device identifiers and ROM facts and caches them in static fields: the OS version code,
 * the ROM version property, the brand, and three ids (OAID, GUID, VAID). Each id getter first
 * tries the StdId client, then, from Android Q on, the OpenID path. A lookup that finds nothing
 * stores an empty string. Support for each id source is checked once, under its own lock, with
 * double-checked locking.
 */
package app.core.v100800;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

public final class DeviceIdUtil {
    /**
     * Null until isStdIdSupported first runs; volatile so the unlocked read sees the value
     * published inside the lock.
     */
    public static volatile Boolean stdIdSupported;
    public static String romVersion = "";
    public static String romVersionLabel = "";
    /**
     * -1 means not yet resolved; any value of 0 or more is returned directly, 0 included.
     */
    public static int osVersionCode = -1;
    public static String guidCache = null;
    public static String oaidCache = null;
    public static String vaidCache = null;
    public static final Object openIdLock = new Object();
    public static final Object stdIdLock = new Object();
    /**
     * When set, getGuid returns an empty string before any lookup.
     */
    public static final AtomicBoolean idDisabled = new AtomicBoolean(false);
    public static String brandName;

    static {
        Pattern.compile("^[mt]{2}[a-zA-Z0-9]{0,10}$");
    }

    public static int getColorOsVersion() {
        int cachedVersion = osVersionCode;
        if (cachedVersion >= 0) {
            return cachedVersion;
        }
        int version = 0;
        try {
            // Calls, by reflection, a static method whose name is built from a decoded string; any
            // failure leaves version at 0.
            version = ((Integer) ReflectUtils2.invokeStaticMethod("com.color.os.ColorBuild", "get" + StringTable.decode("Q29sb3JPUw==") + "VERSION", null, null)).intValue();
        } catch (Exception unused) {
        }
        if (version == 0) {
            // Older ROMs are mapped from their version name; these results are not cached.
            try {
                String rom = getRomVersion();
                // For example, a ROM version "V2.0.1" yields 4.
                if (rom.startsWith("V1.4")) {
                    return 3;
                }
                if (rom.startsWith("V2.0")) {
                    return 4;
                }
                if (rom.startsWith("V2.1")) {
                    return 5;
                }
            } catch (Exception unused2) {
            }
        }
        // A 0 result is cached here too, so later calls return 0 without retrying the reflection.
        osVersionCode = version;
        return version;
    }

    public static String getRomVersion() {
        // An empty cache triggers the lookup; an exception leaves it empty, so the next call
        // retries.
        if (TextUtils.isEmpty(romVersion)) {
            try {
                Class<?> cls = Class.forName("android.os.SystemProperties");
                Method method = cls.getMethod("get", String.class, String.class);
                String defaultValue = "0";
                // SystemProperties.get is reached by reflection, with "0" as the default value.
                romVersion = (String) method.invoke(cls, "ro.build.version." + StringTable.romPrefix + "rom", defaultValue);
                // The default object itself comes back when the property is not set.
                if (defaultValue == romVersion) {
                    romVersion = (String) method.invoke(cls, "ro.build.version." + StringTable.romPrefixAlt + "rom", defaultValue);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return romVersion;
    }

    public static String getOaid() {
        // An empty cached value counts as missing, so an empty result is queried again on every
        // call.
        if (TextUtils.isEmpty(oaidCache)) {
            Context applicationContext = AppContext.get().getApplicationContext();
            if (isStdIdSupported(applicationContext)) {
                Log.d("DeviceUtil", "getOAID supportStdId");
                // Query code 8 is used for the OAID, 16 for the GUID and 4 for the VAID. Only here
                // is the result kept just when it reports success.
                StdIdResult result = StdIdClient.query(8);
                if (result.success) {
                    oaidCache = (String) result.oaid;
                }
            }
            if (!TextUtils.isEmpty(oaidCache)) {
                Log.d("DeviceUtil", "getOAID supportStdId status correct");
                return oaidCache;
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                return "";
            } else {
                if (isOpenIdSupported(applicationContext)) {
                    try {
                        Log.d("DeviceUtil", "getOAID supportOpenId");
                        // If the OpenID call throws, the cache keeps its previous value; the null
                        // check below turns an unset value into "".
                        oaidCache = !OpenIdState.isSupported() ? ""
                                : ConstantsHolder3.instance.getId(applicationContext != null && applicationContext.getApplicationContext() != null
                                ? applicationContext.getApplicationContext() : applicationContext, "OUID");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (oaidCache == null) {
                    Log.d("DeviceUtil", "getVAID sVAID isBlank");
                    oaidCache = "";
                }
                return oaidCache;
            }
        }
        return oaidCache;
    }

    public static String getBrand() {
        if (!TextUtils.isEmpty(brandName)) {
            return brandName;
        }
        String brand = Build.BRAND;
        String resolved = null;
        // Build.BRAND equal to the primary brand is replaced by the sub-brand property, but only
        // when that property equals subBrand. A brand equal to subBrand or secondaryBrand is kept.
        // Any other brand becomes secondaryBrand on Android N and later when the vendor
        // mobile-phone system feature is present; otherwise it stays Build.BRAND.
        if (StringTable.primaryBrand.equalsIgnoreCase(brand)) {
            resolved = "";
            try {
                Class<?> cls = Class.forName("android.os.SystemProperties");
                Method method = cls.getMethod("get", String.class, String.class);
                resolved = (String) method.invoke(cls, "ro.product.brand.sub", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!StringTable.subBrand.equalsIgnoreCase(resolved)) {
                resolved = brand;
            }
        } else if (!StringTable.subBrand.equalsIgnoreCase(brand) && !(resolved = StringTable.secondaryBrand).equalsIgnoreCase(brand)) {
            try {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N
                        || !AppContext.get().getPackageManager().hasSystemFeature("com." + StringTable.featureVendor + ".mobilephone")) {
                    resolved = null;
                }
            } catch (Throwable th) {
                th.printStackTrace();
                resolved = null;
            }
        } else {
            resolved = brand;
        }
        // A null or empty resolved value keeps Build.BRAND; either way the result is cached in
        // brandName.
        if (!TextUtils.isEmpty(resolved)) {
            brand = resolved;
        }
        brandName = brand;
        return brand;
    }

    public static String getGuid() {
        if (idDisabled.get()) {
            return "";
        }
        // Same lookup order as getOaid, but the StdId result is taken without checking its success
        // flag.
        if (TextUtils.isEmpty(guidCache)) {
            Context applicationContext = AppContext.get().getApplicationContext();
            if (isStdIdSupported(applicationContext)) {
                guidCache = (String) StdIdClient.query(16).guid;
            }
            if (!TextUtils.isEmpty(guidCache)) {
                return guidCache;
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                return "";
            }
            if (isOpenIdSupported(applicationContext)) {
                try {
                    guidCache = !OpenIdState.isSupported() ? ""
                            : ConstantsHolder3.instance.getId(applicationContext != null && applicationContext.getApplicationContext() != null
                            ? applicationContext.getApplicationContext() : applicationContext, "GUID");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (guidCache == null) {
                guidCache = "";
            }
            return guidCache;
        }
        return guidCache;
    }

    public static String getVaid() {
        if (TextUtils.isEmpty(vaidCache)) {
            Context applicationContext = AppContext.get().getApplicationContext();
            if (isStdIdSupported(applicationContext)) {
                Log.d("DeviceUtil", "getVAID supportStdId");
                // As in getGuid, the StdId value is stored without checking the success flag.
                vaidCache = (String) StdIdClient.query(4).vaid;
            }
            if (!TextUtils.isEmpty(vaidCache)) {
                return vaidCache;
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                return "";
            }
            if (isOpenIdSupported(applicationContext)) {
                try {
                    Log.d("DeviceUtil", "getVAID supportOpenId");
                    vaidCache = !OpenIdState.isSupported() ? ""
                            : ConstantsHolder3.instance.getId(applicationContext != null && applicationContext.getApplicationContext() != null
                            ? applicationContext.getApplicationContext() : applicationContext, "DUID");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (vaidCache == null) {
                Log.d("DeviceUtil", "getVAID sVAID isBlank");
                vaidCache = "";
            }
            return vaidCache;
        }
        return vaidCache;
    }

    public static boolean isOpenIdSupported(Context context) {
        if (!OpenIdState.initialized) {
            synchronized (openIdLock) {
                if (!OpenIdState.initialized) {
                    if (context != null && context.getApplicationContext() != null) {
                        context = context.getApplicationContext();
                    }
                    boolean installed = false;
                    try {
                        PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.heytap.openid", 0);
                        // OpenID counts as supported only when its provider package is installed
                        // with version code 1 or higher; a missing package leaves it false.
                        if (packageInfo != null && packageInfo.versionCode >= 1) {
                            installed = true;
                        }
                    } catch (PackageManager.NameNotFoundException unused) {
                    }
                    OpenIdState.supported = installed;
                    OpenIdState.initialized = true;
                }
            }
        }
        if (!OpenIdState.initialized) {
            Log.e("OpenIDHelper", "SDK Need Init First!");
        }
        return OpenIdState.supported;
    }

    public static boolean isStdIdSupported(Context context) {
        if (stdIdSupported == null) {
            Object lock = stdIdLock;
            synchronized (lock) {
                if (stdIdSupported == null) {
                    // init runs only on a call that finds the flag still null inside the lock. If
                    // it throws, the flag stays null and a later call tries again.
                    StdIdClient.init(context);
                    if (StdIdClient.isSupported()) {
                        stdIdSupported = Boolean.TRUE;
                    } else {
                        stdIdSupported = Boolean.FALSE;
                        Log.e("DeviceUtil", "StdID SDK not support");
                    }
                }
            }
        }
        return stdIdSupported.booleanValue();
    }
}
