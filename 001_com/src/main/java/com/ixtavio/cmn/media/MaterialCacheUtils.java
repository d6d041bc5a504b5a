package com.ixtavio.cmn.media;

import android.content.Context;

import com.ixtavio.cmn.an.ext.StringTool;

import java.io.File;

/**
 * Where ad materials (images) are cached: the app's cache folder {@link CacheConstants#MATERIAL_FILE_FOLDER_NAME},
 * one file per URL named by the URL's MD5.
 */
public class MaterialCacheUtils {

    /**
     * @return the cache path of the URL's material, an empty string for an empty URL
     */
    public static String getFileSavePathByUrl(Context context, String url) {
        if (StringTool.isNullOrEmpty(url)) {
            return "";
        }
        File folder = new File(context.getCacheDir(), CacheConstants.MATERIAL_FILE_FOLDER_NAME);
        return folder.getAbsolutePath() + File.separator + FileVerifier.generateFileNameByMd5(url);
    }
}
