/*
 * Forwards SD-card volume lookup, volume-state queries and storage-event listener registration to
 * StorageManagerWrapper, turning the wrapper's callbacks into calls on plain Java functional
 * interfaces. registerListenerCompat returns the listener as an Object; the caller keeps that
 * handle and passes the same object to unregisterListenerCompat, which casts it back.
 */
package com.oplus.compat.os.storage;

import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.color.inner.os.storage.StorageEventListenerWrapper;
import com.color.inner.os.storage.StorageManagerWrapper;
import com.color.inner.os.storage.VolumeInfoWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

public class StorageManagerNativeOplusCompat {

    public static Object getSDCardVolumeInfoCompat() {
        return StorageManagerWrapper.getSDCardVolumeInfo();
    }

    public static Object getVolumeStateCompat(Context context, String path) {
        return StorageManagerWrapper.getVolumeState(context, path);
    }

    public static Object registerListenerCompat(Context context, Consumer<List<String>> storageStateChangedConsumer,
                                                BiConsumer<Object, List<Integer>> volumeStateChangedConsumer) {
        final StorageEventListenerWrapper listener = new StorageEventListenerWrapper() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onStorageStateChanged(String path, String oldState, String newState) {
                // The three strings go in fixed order, path, oldState, newState, so the consumer
                // reads them at index 0, 1 and 2.
                List<String> args = new ArrayList<>();
                args.add(path);
                args.add(oldState);
                args.add(newState);
                storageStateChangedConsumer.accept(args);
            }

            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onVolumeStateChanged(VolumeInfoWrapper vol, int oldState, int newState) {
                // Only the two states go in the list, old at index 0 and new at 1; the volume is
                // passed separately as the consumer's first argument.
                List<Integer> args = new ArrayList<>();
                args.add(oldState);
                args.add(newState);
                volumeStateChangedConsumer.accept(vol, args);
            }
        };
        // Registration happens before the return, so callbacks can arrive before the caller has
        // stored the returned handle.
        StorageManagerWrapper.registerListener(context, listener);
        return listener;
    }

    public static void unregisterListenerCompat(Context context, Object listener) {
        // The cast throws ClassCastException for an object that is not a
        // StorageEventListenerWrapper.
        StorageManagerWrapper.unregisterListener(context, (StorageEventListenerWrapper) listener);
    }
}
