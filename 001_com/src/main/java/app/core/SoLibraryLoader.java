package app.core;

import java.io.File;
import java.util.Collections;

import dalvik.system.BaseDexClassLoader;

/**
 * Adds a folder of installed native libraries to a class loader's library search path, so that
 * System.loadLibrary finds the libraries placed there.
 */
public class SoLibraryLoader {
    public static void installNativeLibraryPath(ClassLoader classLoader, File folder) {
        ((BaseDexClassLoader) classLoader).addNativePath(Collections.singletonList(folder.getAbsolutePath()));
    }
}
