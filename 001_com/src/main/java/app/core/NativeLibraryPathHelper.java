package app.core;

import com.nearme.instant.common.utils.LogUtility;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Reads the folders a class loader looks in for native libraries: the app's own ones, then the
 * system ones, as the loader's path list holds them.
 */
public class NativeLibraryPathHelper {
    private static final String TAG = "NativeLibraryPathHelper";

    public static List<File> getNativeLibraryPaths(ClassLoader classLoader) {
        List<File> paths = new ArrayList<>();
        if (classLoader == null) {
            return paths;
        }
        try {
            Object pathList = readField(classLoader, "pathList");
            if (pathList == null) {
                return paths;
            }
            addAll(paths, readField(pathList, "nativeLibraryDirectories"));
            addAll(paths, readField(pathList, "systemNativeLibraryDirectories"));
        } catch (Exception e) {
            LogUtility.e(TAG, "fail to read native library paths", e);
        }
        return paths;
    }

    @SuppressWarnings("unchecked")
    private static void addAll(List<File> paths, Object value) {
        if (value instanceof File[]) {
            paths.addAll(Arrays.asList((File[]) value));
        } else if (value instanceof Collection) {
            paths.addAll((Collection<File>) value);
        }
    }

    private static Object readField(Object target, String name) throws IllegalAccessException {
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException e) {
                // Looks further up the class chain.
            }
        }
        return null;
    }
}
