package tbl.core.loader;

/**
 * Loads classes of the TBL engine core, which would ship inside the app; a missing core class
 * fails with ClassNotFoundException.
 */
public final class ClassLoaderHelper {

    private ClassLoaderHelper() {
    }

    public static Class<?> loadClass(String name) throws ClassNotFoundException {
        return Class.forName(name, false, ClassLoaderHelper.class.getClassLoader());
    }
}
