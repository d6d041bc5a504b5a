/*
 * Stand-in for the OEM framework wrapper library com.color.inner (not served by the registry):
 * StorageEventListenerWrapper receives the platform's storage events.
 */
package com.color.inner.os.storage;

public class StorageEventListenerWrapper {

    public void onStorageStateChanged(String path, String oldState, String newState) {
    }

    public void onVolumeStateChanged(VolumeInfoWrapper vol, int oldState, int newState) {
    }
}
