package app.core;

/**
 * The answer to a permission request, in the two forms its callers use: the scene service's scope
 * dialog (cancelled, granted or confirmed, with the result as JSON) and an activity's runtime
 * permission result. Each caller implements only the form it receives.
 */
public interface PermissionCallback {

    default void onCancel() {
    }

    default void onGranted(String result) {
    }

    default void onSure(String result) {
    }

    default void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
