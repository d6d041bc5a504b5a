package com.oplus.compat.content;

import android.content.Context;
import android.os.Build;

import com.oplus.compat.utils.util.UnSupportedApiVersionException;

/**
 * for {@link android.content.Context}
 */
public class ContextNative {

    private ContextNative() {
    }

    /**
     * A context whose files live in credential-protected storage; there is none before Android N.
     */
    public static Context createCredentialProtectedStorageContext(Context context) throws UnSupportedApiVersionException {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            throw new UnSupportedApiVersionException("not supported before N");
        }
        return context.createCredentialProtectedStorageContext();
    }
}
