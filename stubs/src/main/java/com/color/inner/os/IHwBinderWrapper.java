/*
 * Stand-in for the OEM framework wrapper library com.color.inner (not served by the registry):
 * IHwBinderWrapper wraps a platform HIDL binder (android.os.IHwBinder) and links death recipients
 * to it.
 */
package com.color.inner.os;

import android.os.IHwBinder;

public class IHwBinderWrapper {
    private final IHwBinder binder;

    public IHwBinderWrapper(Object binder) {
        this.binder = (IHwBinder) binder;
    }

    public boolean linkToDeath(DeathRecipientWrapper recipient, long cookie) {
        return binder.linkToDeath(recipient, cookie);
    }

    /** Told when the process behind the binder dies, with the cookie it was linked with. */
    public abstract static class DeathRecipientWrapper implements IHwBinder.DeathRecipient {
        @Override
        public abstract void serviceDied(long cookie);
    }
}
