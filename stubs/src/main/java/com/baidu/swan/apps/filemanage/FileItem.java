// Stand-in for com.baidu.swan.apps.filemanage.FileItem of Baidu's swan (smart program) runtime (no
// registry serves it): called members only. One saved file: when it was saved (ms), its path, its size.
package com.baidu.swan.apps.filemanage;

public class FileItem {
    public long createTime;
    public String filePath;
    public long size;
}
