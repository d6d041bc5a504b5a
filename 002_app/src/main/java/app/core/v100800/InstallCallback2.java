/*
 * Single-method callback delivering an error code, result string, version code and package name.
 */
package app.core.v100800;

public interface InstallCallback2 {

    void onResult(int errorCode, String resultCode, int versionCode, String package_name);

}
