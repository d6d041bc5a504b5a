package com.heytap.upgrade.model;

import java.util.List;

/**
 * One split APK of an upgrade: its split name, size, download URLs and its file's md5, which also
 * names the file once downloaded.
 */
public class SplitFileInfoDto {
    public String md5;
    public String splitName;
    public long size;
    public List<String> downUrls;

    public String getMd5() {
        return md5;
    }

    public String getSplitName() {
        return splitName;
    }

    public long getSize() {
        return size;
    }

    /** The URL of the given try; chosen here: the tries go round the list. */
    public String getDownUrl(int retry) {
        if (downUrls == null || downUrls.isEmpty()) {
            return null;
        }
        return downUrls.get(retry % downUrls.size());
    }
}
