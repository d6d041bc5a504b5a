// Stand-in for com.baidu.swan.apps.storage.FileInfo of Baidu's swan (smart program) runtime (no registry serves it):
// called members only. A saved file: its path, size (bytes) and time (ms).
package com.baidu.swan.apps.storage;

public class FileInfo {
    private String mPath;
    private long mSize;
    private long mCreatedTime;

    public void setPath(String path) {
        mPath = path;
    }

    public void setSize(long size) {
        mSize = size;
    }

    public void setCreatedTime(long createdTime) {
        mCreatedTime = createdTime;
    }
}
