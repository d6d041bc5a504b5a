package org.brivirel.card.api;

import dalvik.system.DexClassLoader;

/** The class loader of a card engine built on AndroidX, over the engine's dex file. */
public class AndroidXHapDexClassLoader extends DexClassLoader {
    public AndroidXHapDexClassLoader(String dexPath, String optimizedDirectory,
                                     String librarySearchPath, ClassLoader parent) {
        super(dexPath, optimizedDirectory, librarySearchPath, parent);
    }
}
