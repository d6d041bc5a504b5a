/*
 * Declares a one-string package query plus one static RpkCache shared by all implementers.
 */
package app.core.v100800;

import java.util.List;

public interface PackageQueryProvider {
    RpkCache cache = new RpkCache();

    List queryPackages(String str);
}
