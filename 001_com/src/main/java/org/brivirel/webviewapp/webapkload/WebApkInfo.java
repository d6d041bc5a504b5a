package org.brivirel.webviewapp.webapkload;

/**
 * One web APK file to download: its name, version, ABI and type as the file server knows it, and
 * its size in bytes once the server's file info is fetched (0 before).
 */
public class WebApkInfo {
    public String fileName;
    public String fileVersion;
    public String abi;
    public String fileType;
    public long fileSize;
}
