// Stand-in for the android-async-http (loopj) library relocated under com.nearme.instant.loopj.
package com.nearme.instant.loopj.android.http;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Form fields and files of a request; with files it is sent as multipart/form-data.
 */
public class RequestParams {
    final Map<String, String> urlParams = new LinkedHashMap<String, String>();
    final Map<String, File> fileParams = new LinkedHashMap<String, File>();

    public void put(String key, String value) {
        if (key != null && value != null) {
            urlParams.put(key, value);
        }
    }

    public void put(String key, File file) throws FileNotFoundException {
        if (file == null || !file.exists()) {
            throw new FileNotFoundException(String.valueOf(file));
        }
        if (key != null) {
            fileParams.put(key, file);
        }
    }
}
