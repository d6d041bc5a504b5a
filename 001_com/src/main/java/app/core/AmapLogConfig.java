/*
 * Keeps mutable static log settings (a level, an app key, an init endpoint and a directory), and
 * writeLog passes each message unchanged to the static method a on class by.
 */
package app.core;

@Deprecated
public final class AmapLogConfig {

    public static int logLevel = -1;

    public static String appKey = "";

    public static String initUrl = "http://apiinit.amap.com/v3/log/init";

    public static String logDir;

    public static void writeLog(String message) {
        com.amap.api.col.s.by.a(message);
    }
}
