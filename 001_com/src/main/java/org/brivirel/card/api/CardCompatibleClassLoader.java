package org.brivirel.card.api;

import dalvik.system.DexClassLoader;

/**
 * Loads the card engine from its APK before the host's classes, except the card API itself,
 * which always comes from the host so that both sides share the same interface types.
 */
public class CardCompatibleClassLoader extends DexClassLoader {
    private static final String API_PACKAGE = "org.brivirel.card.api.";

    public CardCompatibleClassLoader(String dexPath, String optimizedDirectory,
                                     String librarySearchPath, ClassLoader parent) {
        super(dexPath, optimizedDirectory, librarySearchPath, parent);
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (name.startsWith(API_PACKAGE)) {
            return super.loadClass(name, resolve);
        }
        synchronized (getClassLoadingLock(name)) {
            Class<?> clazz = findLoadedClass(name);
            if (clazz == null) {
                try {
                    clazz = findClass(name);
                } catch (ClassNotFoundException e) {
                    return super.loadClass(name, resolve);
                }
            }
            if (resolve) {
                resolveClass(clazz);
            }
            return clazz;
        }
    }
}
