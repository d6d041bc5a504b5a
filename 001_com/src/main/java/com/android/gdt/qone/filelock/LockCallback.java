/*
 * Work that FileLocker runs while it holds its file lock.
 */
package com.android.gdt.qone.filelock;

public interface LockCallback {
    void onLocked();
}
