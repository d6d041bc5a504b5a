// Stand-in for com.baidu.webkit.sdk.ZeusClassLoader of Baidu's T7 (Zeus) webkit SDK (no registry
// serves it): called members only; loads the Zeus kernel's classes from its package.
package com.baidu.webkit.sdk;

import java.io.File;

import dalvik.system.DexClassLoader;

public class ZeusClassLoader extends DexClassLoader {
    public ZeusClassLoader(String sourceDir, File dexDir, String libDir, ClassLoader parent) {
        super(sourceDir, dexDir == null ? null : dexDir.getAbsolutePath(), libDir, parent);
    }
}
