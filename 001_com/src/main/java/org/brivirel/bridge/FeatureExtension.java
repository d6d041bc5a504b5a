package org.brivirel.bridge;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation;

/**
 * A feature: an extension the pages reach by its name, such as "system.geolocation". Its meta
 * data is the entry under that name in the feature table, or else the one its class annotation
 * gives.
 */
public abstract class FeatureExtension extends AbstractExtension {
    /** Request codes of one feature lie in [base, base + REQUEST_CODE_RANGE). */
    private static final int REQUEST_CODE_RANGE = 100;
    private static final AtomicInteger sNextRequestBaseCode = new AtomicInteger(0x100);

    private volatile ExtensionMetaData mMetaData;
    private volatile Map<String, String> mParams = Collections.emptyMap();

    /**
     * A base for the activity request codes of one feature. Each call gives a new range, so the
     * codes of two features never meet in onActivityResult.
     */
    public static int getRequestBaseCode() {
        return sNextRequestBaseCode.getAndAdd(REQUEST_CODE_RANGE);
    }

    @Override
    public ExtensionMetaData getMetaData() {
        if (mMetaData == null) {
            ExtensionMetaData metaData = MetaDataSet.getInstance().getFeatureMetaData(getName());
            if (metaData == null) {
                metaData = fromAnnotation(getClass());
            }
            mMetaData = metaData;
        }
        return mMetaData;
    }

    /** The params the app's manifest gives the feature in its features list. */
    public void setParams(Map<String, String> params) {
        mParams = params == null ? Collections.<String, String>emptyMap() : params;
    }

    /** One of the feature's params from the app's manifest; null when it gives none. */
    public String getParam(String key) {
        return mParams.get(key);
    }

    /** Called when the page that uses the feature is shown or hidden. */
    public void onVisibilityChanged(boolean visible) {
    }

    /** The meta data the class's FeatureExtensionAnnotation gives; null without one. */
    static ExtensionMetaData fromAnnotation(Class<?> clazz) {
        FeatureExtensionAnnotation annotation = null;
        for (Class<?> c = clazz; c != null && annotation == null; c = c.getSuperclass()) {
            annotation = c.getAnnotation(FeatureExtensionAnnotation.class);
        }
        if (annotation == null) {
            return null;
        }
        ExtensionMetaData metaData = new ExtensionMetaData(annotation.name(), clazz.getName());
        for (ActionAnnotation action : annotation.actions()) {
            metaData.addMethod(action.name(), action.instanceMethod(), action.mode(),
                    action.type(), action.access(), action.normalize(), action.multiple(),
                    action.alias(), action.permissions().length == 0 ? null : action.permissions(),
                    action.subAttrs());
        }
        return metaData;
    }
}
