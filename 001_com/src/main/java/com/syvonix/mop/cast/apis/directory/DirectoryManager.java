/*
 * Process-wide holder of the content source that browse requests read from. init must be called
 * with a context and base URL before browsing. Until then browse returns null, and each later init
 * replaces the source.
 */
package com.syvonix.mop.cast.apis.directory;

import app.core.p70;

import android.content.Context;

import androidx.annotation.Nullable;

import org.fourthline.cling.support.contentdirectory.ContentDirectoryException;

public class DirectoryManager {

    private ContentSource source;

    public static DirectoryManager getInstance() {
        return SingletonHolder.getInstance();
    }

    // 单例模式，private构造函数确保用户不能无限制地创建实例
    private DirectoryManager() { }

    // 初始化内容数据源
    public void init(Context context, String deviceUrl) {
        source = new ContentSource.ContentSourceImpl(context, deviceUrl);
    }

    /**
     * 浏览请求
     */
    @Nullable
    public p70 browse(String objectID) throws ContentDirectoryException {
        return source == null ? null : source.browse(objectID);
    }


    /**
     * 单例模式，使用private构造函数，确保用户不能创建该实例
     */
    public static class SingletonHolder {
        /**
         * Created when SingletonHolder is first loaded, which the JVM does once, thread-safely, on
         * the first getInstance call.
         */
        private static final DirectoryManager INSTANCE = new DirectoryManager();

        public static DirectoryManager getInstance() {
            return INSTANCE;
        }
    }
}
