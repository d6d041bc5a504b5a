package com.syvonix.mop.cast.apis.directory;

import app.core.ServletResource;

import java.io.File;

import org.eclipse.jetty.servlet.DefaultServlet;

/**
 * 内部自维护媒体文件资源service
 */
class FileResourceServlet extends DefaultServlet {

    public FileResourceServlet() {

    }

    @Override
    public ServletResource getResource(String subPath) {
        try {
            File file = new File(subPath);
            if(file.exists()) {
                return ServletResource.fromFile(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
