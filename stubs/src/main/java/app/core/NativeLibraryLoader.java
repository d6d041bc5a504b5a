// Stand-in for ReLinker (com.getkeepsafe.relinker, a native-library loader not in this build): its system loader
// interface only, which AndroidNativeLoader implements; called members only.
package app.core;

public final class NativeLibraryLoader {

    /** Loads native libraries: by name, by path, and maps names to files for the device's ABIs. */
    public interface NativeLoader {
        void loadLibrary(String libraryName);

        void load(String libraryPath);

        String mapLibraryName(String libraryName);

        String[] getSupportedAbis();
    }
}
