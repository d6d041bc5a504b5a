/*
 * Jetty servlet that serves files by path, but only existing files under shared external storage.
 * Any other path, or any error while resolving one, yields null.
 */
package com.syvonix.mop.cast.apis.directory;

import android.os.Environment;

import java.io.File;

import org.eclipse.jetty.servlet.DefaultServlet;
import org.eclipse.jetty.util.resource.Resource;

/**
 * 内部自维护媒体文件资源service
 */
class FileResourceServlet extends DefaultServlet {

    public FileResourceServlet() {

    }

    @Override
    public Resource getResource(String subPath) {
        try {
            File file = new File(subPath);
            // Only shared storage is served: the media files ContentSource hands out as urls live there.
            String root = Environment.getExternalStorageDirectory().getCanonicalPath() + File.separator;
            // Canonical paths resolve ".." and symbolic links before the prefix test, so a path
            // that climbs out of the storage root fails it. The trailing separator on root stops
            // sibling directories from matching.
            if(file.getCanonicalPath().startsWith(root) && file.exists()) {
                return Resource.newResource(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
