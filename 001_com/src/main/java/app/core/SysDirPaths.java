/*
 * Joins a root directory, a package name and a fixed .sysdir folder into path strings, without
 * normalizing separators.
 */
package app.core;

public class SysDirPaths {
    public static String buildSysDirFilePath(String rootDir, String packageName, String filePath) {
        // For example, ("/data", "com.a", "x.db") gives "/data/com.a/.sysdir/x.db".
        return rootDir + "/" + packageName + "/.sysdir/" + filePath;
    }

    public static String buildSysDirPath(String rootDir, String packageName) {
        return rootDir + "/" + packageName + "/.sysdir/";
    }
}
