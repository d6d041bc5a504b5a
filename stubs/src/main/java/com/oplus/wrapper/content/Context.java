// Stand-in for com.oplus.wrapper.content.Context, the OEM framework's public wrapper over hidden Context calls
// (device boot class path; no registry serves it): called members only. It asks the wrapped context itself.
package com.oplus.wrapper.content;

public class Context {
    private final android.content.Context mContext;

    public Context(android.content.Context context) {
        mContext = context;
    }

    public android.content.Context createCredentialProtectedStorageContext() {
        return mContext.createCredentialProtectedStorageContext();
    }
}
