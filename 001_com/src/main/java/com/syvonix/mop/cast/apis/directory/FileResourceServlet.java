package com.syvonix.mop.cast.apis.directory;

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
            if(file.exists()) {
                return Resource.newResource(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
