package org.brivirel.common.resident;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import org.brivirel.bridge.FeatureExtension;

/**
 * The features that keep an app running while it is in the background (playing audio, tracking a
 * download, ...). An app is resident while at least one is registered.
 */
public class ResidentManager {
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
        mFeatures.add(feature);
    }

    public void unregisterFeature(FeatureExtension feature) {
        mFeatures.remove(feature);
    }

    public boolean isResident() {
        return !mFeatures.isEmpty();
    }
}
