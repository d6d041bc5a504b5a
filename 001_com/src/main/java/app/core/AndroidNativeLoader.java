/*
 * Native library loader for Android that reports the device ABIs and loads libraries through
 * System. It prefers Build.SUPPORTED_ABIS and falls back to the older CPU_ABI and CPU_ABI2 fields
 * only when that array is empty.
 */
package app.core;

import android.os.Build;
import android.text.TextUtils;

public class AndroidNativeLoader implements NativeLibraryLoader.NativeLoader {
    @Override
    public String[] getSupportedAbis() {
        String[] supportedAbis = Build.SUPPORTED_ABIS;
        if (supportedAbis.length > 0) {
            return supportedAbis;
        }
        String abi2 = Build.CPU_ABI2;
        return TextUtils.isEmpty(abi2) ? new String[] { Build.CPU_ABI } : new String[] { Build.CPU_ABI, abi2 };
    }

    @Override
    public void load(String str) {
        System.load(str);
    }

    @Override
    public String mapLibraryName(String str) {
        // A name already of the form libX.so is kept as is; otherwise System.mapLibraryName turns
        // "foo" into "libfoo.so" on Android.
        if (str.startsWith("lib") && str.endsWith(".so")) {
            return str;
        }
        return System.mapLibraryName(str);
    }

    @Override
    public void loadLibrary(String str) {
        System.loadLibrary(str);
    }
}
