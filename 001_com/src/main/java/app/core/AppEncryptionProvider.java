package app.core;

import android.app.Activity;

import org.brivirel.bridge.Request;

/**
 * The "nearme.encryption" provider: whether an app is locked behind the system's app encryption,
 * whether that protection is switched on, and the password check.
 */
public interface AppEncryptionProvider {
    boolean isAppProtected(Activity activity, String pkgName);

    boolean isProtectedSwitchOn(Activity activity);

    void verifyPassword(Request request, BooleanCallback callback);
}
