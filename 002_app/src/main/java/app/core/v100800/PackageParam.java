/*
 * Reads the package name from a parameter map and returns an empty string when the key is absent.
 */
package app.core.v100800;

import com.fenrenia.oaps.KeyNotFoundException;

import java.util.HashMap;

public final class PackageParam extends BaseParams {
    public final int type;

    public PackageParam(HashMap hashMap, int i) {
        super(hashMap);
        this.type = i;
    }

    public final String getPackage() {
        // Both branches read the same "pkg" key, so the type value does not change the result.
        switch (this.type) {
            case 0:
                try {
                    // The cast throws ClassCastException if the stored value is not a String.
                    return (String) getValue("pkg");
                } catch (KeyNotFoundException e) {
                    return "";
                }
            default:
                try {
                    return (String) getValue("pkg");
                } catch (KeyNotFoundException e2) {
                    return "";
                }
        }
    }
}
