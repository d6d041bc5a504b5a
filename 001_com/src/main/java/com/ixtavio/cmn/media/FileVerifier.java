package com.ixtavio.cmn.media;

import com.ixtavio.cmn.an.crypt.Md5Tool;

/**
 * Names cached files after the MD5 of what they stand for (a URL, a package name), so the same
 * source always maps to the same file.
 */
public final class FileVerifier {

    private FileVerifier() {
    }

    public static String generateFileNameByMd5(String info) {
        return Md5Tool.md5(info);
    }
}
