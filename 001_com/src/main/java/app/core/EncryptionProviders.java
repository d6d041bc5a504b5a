package app.core;

import android.app.Activity;

import org.brivirel.bridge.Request;

/**
 * The "nearme.encryption" provider. The system's app encryption is a device service this app has
 * no access to: no app counts as protected, the protection is off and no password is verified.
 */
public class EncryptionProviders implements AppEncryptionProvider {
    private static final EncryptionProviders INSTANCE = new EncryptionProviders();

    public static EncryptionProviders getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean isAppProtected(Activity activity, String pkgName) {
        return false;
    }

    @Override
    public boolean isProtectedSwitchOn(Activity activity) {
        return false;
    }

    @Override
    public void verifyPassword(Request request, BooleanCallback callback) {
        callback.onCallBack(false);
    }
}
