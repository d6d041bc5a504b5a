/*
 * Stand-in for the OEM framework wrapper library com.color.inner (not served by the registry):
 * StorageManagerWrapper forwards to the platform's StorageManager.
 */
package com.color.inner.os.storage;

import android.app.ActivityThread;
import android.content.Context;
import android.os.storage.DiskInfo;
import android.os.storage.StorageEventListener;
import android.os.storage.StorageManager;
import android.os.storage.VolumeInfo;

import java.util.Map;
import java.util.WeakHashMap;

public final class StorageManagerWrapper {
    private static final Map<StorageEventListenerWrapper, StorageEventListener> LISTENERS = new WeakHashMap<>();

    private StorageManagerWrapper() {
    }

    /** The first public volume on an SD card, or null. */
    public static VolumeInfoWrapper getSDCardVolumeInfo() {
        StorageManager storageManager = ActivityThread.currentApplication().getSystemService(StorageManager.class);
        for (VolumeInfo volume : storageManager.getVolumes()) {
            DiskInfo disk = volume.getDisk();
            if (volume.getType() == VolumeInfo.TYPE_PUBLIC && disk != null && disk.isSd()) {
                return new VolumeInfoWrapper(volume);
            }
        }
        return null;
    }

    public static String getVolumeState(Context context, String path) {
        return context.getSystemService(StorageManager.class).getVolumeState(path);
    }

    public static void registerListener(Context context, StorageEventListenerWrapper listener) {
        StorageEventListener platformListener = new StorageEventListener() {
            @Override
            public void onStorageStateChanged(String path, String oldState, String newState) {
                listener.onStorageStateChanged(path, oldState, newState);
            }

            @Override
            public void onVolumeStateChanged(VolumeInfo vol, int oldState, int newState) {
                listener.onVolumeStateChanged(new VolumeInfoWrapper(vol), oldState, newState);
            }
        };
        synchronized (LISTENERS) {
            LISTENERS.put(listener, platformListener);
        }
        context.getSystemService(StorageManager.class).registerListener(platformListener);
    }

    public static void unregisterListener(Context context, StorageEventListenerWrapper listener) {
        StorageEventListener platformListener;
        synchronized (LISTENERS) {
            platformListener = LISTENERS.remove(listener);
        }
        if (platformListener != null) {
            context.getSystemService(StorageManager.class).unregisterListener(platformListener);
        }
    }
}
