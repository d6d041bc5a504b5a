/*
 * Stand-in for the OEM framework wrapper library com.color.inner (not served by the registry):
 * VolumeInfoWrapper holds the platform's storage VolumeInfo.
 */
package com.color.inner.os.storage;

import android.os.storage.VolumeInfo;

public class VolumeInfoWrapper {
    private final VolumeInfo volumeInfo;

    public VolumeInfoWrapper(VolumeInfo volumeInfo) {
        this.volumeInfo = volumeInfo;
    }

    public VolumeInfo getVolumeInfo() {
        return volumeInfo;
    }
}
