package com.nearme.platform.cache;

import java.io.File;

/**
 * Limits of a memory and/or disk cache; a zero limit means no limit. The expire time is in
 * seconds, zero meaning entries never expire.
 */
public class CacheConfig {

    private int memoryCount;
    private int memorySize;
    private long diskSize;
    private long expireTime;
    private int diskCount;
    private File diskDir;

    public int getMemoryCount() {
        return memoryCount;
    }

    public void setMemoryCount(int memoryCount) {
        this.memoryCount = memoryCount;
    }

    public int getMemorySize() {
        return memorySize;
    }

    public void setMemorySize(int memorySize) {
        this.memorySize = memorySize;
    }

    public long getDiskSize() {
        return diskSize;
    }

    public void setDiskSize(long diskSize) {
        this.diskSize = diskSize;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public int getDiskCount() {
        return diskCount;
    }

    public void setDiskCount(int diskCount) {
        this.diskCount = diskCount;
    }

    public File getDiskDir() {
        return diskDir;
    }

    public void setDiskDir(File diskDir) {
        this.diskDir = diskDir;
    }
}
