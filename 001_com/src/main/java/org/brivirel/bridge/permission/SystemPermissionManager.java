package org.brivirel.bridge.permission;

import java.util.concurrent.Semaphore;

/**
 * Lets one system permission dialog show at a time: a screen that shows one takes the dialog
 * permit and gives it back with releaseDialog when it goes away.
 */
public class SystemPermissionManager {
    private static final SystemPermissionManager INSTANCE = new SystemPermissionManager();

    private final Semaphore mDialogPermit = new Semaphore(1);

    public static SystemPermissionManager getDefault() {
        return INSTANCE;
    }

    /** False while another screen shows its dialog. */
    public boolean tryAcquireDialog() {
        return mDialogPermit.tryAcquire();
    }

    public void releaseDialog() {
        if (mDialogPermit.availablePermits() == 0) {
            mDialogPermit.release();
        }
    }
}
