package org.brivirel.card.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The card settings an app declares in its manifest meta-data, read once per package. An app that
 * declares no card service (meta-data "cardServiceName") leaves the choice to the engine.
 */
public class InternalConfig {
    private static final String META_CARD_SERVICE_NAME = "cardServiceName";
    private static final Map<String, InternalConfig> sConfigs = new ConcurrentHashMap<>();

    private final String mCardServiceName;

    private InternalConfig(Context context) {
        String name = null;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            name = metaData == null ? null : metaData.getString(META_CARD_SERVICE_NAME);
        } catch (PackageManager.NameNotFoundException e) {
            // not installed: no declared service
        }
        mCardServiceName = name;
    }

    public static InternalConfig getInstance(Context context) {
        return sConfigs.computeIfAbsent(context.getPackageName(),
                pkg -> new InternalConfig(context));
    }

    /** The class name of the CardService the app declares; null when it declares none. */
    public String getCardServiceName() {
        return mCardServiceName;
    }
}
