/*
 * Contract for downloading a list of files, each described by a LoadInfo with a URL, an expected
 * MD5 and an optional sub-path, and for finding each file's local path. Progress and the result
 * for each file go through Callback.
 */
package com.ixtavio.mobad.common.download;

import java.util.List;

public interface IFileLoader {

    class LoadInfo {
        public final String url;
        public final String md5;
        public final String subPath;

        public LoadInfo(String url, String md5) {
            // The two-argument form sets subPath to an empty string, not null.
            this(url, md5, "");
        }

        public LoadInfo(String url, String md5, String subpath) {
            this.url = url;
            this.md5 = md5;
            this.subPath = subpath;
        }
    }

    interface Callback {

        int CODE_SUCCESS = 0;
        int CODE_CACHED = 1;
        int CODE_FAIL_MD5 = 2;
        int CODE_FAIL = 3;

        void onComplete();

        void onStart(String url);

        void onResult(String filePath, int code);
    }

    <T extends LoadInfo> void load(List<T> adList, Callback callback, IFileLockEngine lockEngine);

    <T extends LoadInfo> void load(List<T> adList, Callback callback);

    <T extends LoadInfo> String getFilePath(T ad);
}
