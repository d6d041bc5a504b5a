package app.core;

import androidx.annotation.NonNull;

/**
 * Callback for the results of a permission request.
 */
public interface PermissionResultCallback {
    /**
     * Both arrays are non-null; grantResults pairs with permissions by index.
     */
    void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);
}
