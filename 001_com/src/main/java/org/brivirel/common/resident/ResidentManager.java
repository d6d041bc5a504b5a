package org.brivirel.common.resident;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import org.brivirel.bridge.FeatureExtension;
import org.brivirel.runtime.Runtime;

/**
 * The features that keep an app running while it is in the background (playing audio, tracking a
 * download, ...). An app is resident while at least one is registered: each change of the set
 * goes to ResidentService, which keeps the process in the foreground while the set is not empty.
 */
public class ResidentManager {
    private static final String TAG = "ResidentManager";
    private static final Map<String, ResidentManager> sManagers = new ConcurrentHashMap<>();

    private final String mPackage;
    private final Set<FeatureExtension> mFeatures = new CopyOnWriteArraySet<>();

    private ResidentManager(String pkg) {
        mPackage = pkg;
    }

    public static ResidentManager getInstance(String pkg) {
        ResidentManager manager = sManagers.get(pkg);
        if (manager == null) {
            ResidentManager created = new ResidentManager(pkg);
            manager = ((ConcurrentHashMap<String, ResidentManager>) sManagers)
                    .putIfAbsent(pkg, created);
            if (manager == null) {
                manager = created;
            }
        }
        return manager;
    }

    public String getPackage() {
        return mPackage;
    }

    public void registerFeature(FeatureExtension feature) {
        if (mFeatures.add(feature)) {
            updateService();
        }
    }

    public void unregisterFeature(FeatureExtension feature) {
        if (mFeatures.remove(feature)) {
            updateService();
        }
    }

    public boolean isResident() {
        return !mFeatures.isEmpty();
    }

    private void updateService() {
        Context context = Runtime.getInstance().getContext();
        if (context == null) {
            return;
        }
        List<String> names = new ArrayList<>();
        for (FeatureExtension feature : mFeatures) {
            names.add(feature.getName());
        }
        try {
            context.startService(ResidentService.createIntent(context, mPackage, names));
        } catch (IllegalStateException e) {
            // A process in the background may not start services.
            Log.w(TAG, "fail to update resident service", e);
        }
    }
}
