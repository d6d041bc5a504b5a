/*
 * Final utility class with one static registration entry point for dispatch ids.
 */
package app.core;

import com.oplus.dispatch.IOCDApi;

public final class OcdDispatchHelper {

    public static void registerOcd(IOCDApi iOCDApi, String pkg, String[] idList) {
    }
}
