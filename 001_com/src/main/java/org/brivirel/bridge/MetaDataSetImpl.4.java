package org.brivirel.bridge;

import android.util.Log;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds the extension metadata and the resident name sets. Each map, list and set is built on
 * first use and then kept for later calls.
 */
public final class MetaDataSetImpl extends MetaDataSet {
    private Set<String> METHOD_RESIDENT_STRICT_SET;
    private Set<String> METHOD_RESIDENT_WHITE_SET;
    private Set<String> RESIDENT_IMPORTANT_SET;
    private Set<String> RESIDENT_NORMAL_SET;
    private Set<String> RESIDENT_STRICT_SET;
    private Set<String> RESIDENT_WHITE_SET;
    private Map<String, ExtensionMetaData> FEATURE_META_DATA_MAP;
    private Map<String, ExtensionMetaData> MODULE_META_DATA_MAP;
    private Map<String, ExtensionMetaData> WIDGET_META_DATA_MAP;
    private List<Widget> WIDGET_LIST;

    /**
     * Registers one widget, "system.canvas", under the same key as its ExtensionMetaData name.
     * Lookups go by that key.
     */
    private static Map<String, ExtensionMetaData> initWidgetMetaData() {
        Map<String, ExtensionMetaData> map = new HashMap<>();

        ExtensionMetaData extensionMetaData = new ExtensionMetaData(
                "system.canvas", "org.brivirel.widgets.canvas.CanvasExtension");
        extensionMetaData.addMethod(
                "enable",
                false,
                Extension.Mode.SYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "getContext",
                false,
                Extension.Mode.SYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        // preloadImage is the only ASYNC method here. The other four are SYNC.
        extensionMetaData.addMethod(
                "preloadImage",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "canvasNative2D",
                false,
                Extension.Mode.SYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);

        extensionMetaData.addMethod(
                "canvasNative2DSync",
                false,
                Extension.Mode.SYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        // Validate before publishing, so a badly formed entry never reaches the map.
        extensionMetaData.validate();
        map.put("system.canvas", extensionMetaData);
        // Callers share this one map instance, so it is made read-only.
        return Collections.unmodifiableMap(map);
    }

    /**
     * Goes through the synchronized getter, so the map exists before the lookup. An unknown
     * feature yields whatever Map.get gives for a missing key.
     */
    @Override
    public ExtensionMetaData getFeatureMetaData(String feature) {
        return getFeatureMetaDataMap().get(feature);
    }

    /**
     * The lock makes concurrent first calls build the map once. The size is logged only on that
     * first build.
     */
    @Override
    public synchronized Map<String, ExtensionMetaData> getFeatureMetaDataMap() {
        if (FEATURE_META_DATA_MAP == null) {
            FEATURE_META_DATA_MAP = initFeatureMetaData();
            Log.d("MetaDataSetImpl", "init FEATURE_META_DATA_MAP.size() = " + FEATURE_META_DATA_MAP.size());
        }
        return FEATURE_META_DATA_MAP;
    }

    @Override
    public ExtensionMetaData getModuleMetaData(String module) {
        return getModuleMetaDataMap().get(module);
    }

    @Override
    public synchronized Map<String, ExtensionMetaData> getModuleMetaDataMap() {
        if (MODULE_META_DATA_MAP == null) {
            MODULE_META_DATA_MAP = initModuleMetaData();
            Log.d("MetaDataSetImpl", "init MODULE_META_DATA_MAP.size() = " + MODULE_META_DATA_MAP.size());
        }
        return MODULE_META_DATA_MAP;
    }

    /**
     * Same build-once pattern as the metadata maps. Every caller gets the same list instance.
     */
    @Override
    public synchronized List<Widget> getWidgetList() {
        if (WIDGET_LIST == null) {
            WIDGET_LIST = initWidgetList();
            Log.d("MetaDataSetImpl", "init WIDGET_LIST.size() = " + WIDGET_LIST.size());
        }
        return WIDGET_LIST;
    }

    @Override
    public ExtensionMetaData getWidgetMetaData(String widget) {
        return getWidgetMetaDataMap().get(widget);
    }

    @Override
    public synchronized Map<String, ExtensionMetaData> getWidgetMetaDataMap() {
        if (WIDGET_META_DATA_MAP == null) {
            WIDGET_META_DATA_MAP = initWidgetMetaData();
            Log.d("MetaDataSetImpl", "init WIDGET_META_DATA_MAP.size() = " + WIDGET_META_DATA_MAP.size());
        }
        return WIDGET_META_DATA_MAP;
    }

    /**
     * The set is built on the first query and reused afterwards. The other five isIn methods
     * follow the same pattern.
     */
    @Override
    public boolean isInMethodResidentStrictSet(String child) {
        if (METHOD_RESIDENT_STRICT_SET == null) {
            METHOD_RESIDENT_STRICT_SET = initMethodResidentStrictSet();
        }
        return METHOD_RESIDENT_STRICT_SET.contains(child);
    }

    @Override
    public boolean isInMethodResidentWhiteSet(String child) {
        if (METHOD_RESIDENT_WHITE_SET == null) {
            METHOD_RESIDENT_WHITE_SET = initMethodResidentWhiteSet();
        }
        return METHOD_RESIDENT_WHITE_SET.contains(child);
    }

    @Override
    public boolean isInResidentImportantSet(String child) {
        if (RESIDENT_IMPORTANT_SET == null) {
            RESIDENT_IMPORTANT_SET = initResidentImportantSet();
        }
        return RESIDENT_IMPORTANT_SET.contains(child);
    }

    @Override
    public boolean isInResidentNormalSet(String child) {
        if (RESIDENT_NORMAL_SET == null) {
            RESIDENT_NORMAL_SET = initResidentNormalSet();
        }
        return RESIDENT_NORMAL_SET.contains(child);
    }

    @Override
    public boolean isInResidentStrictSet(String child) {
        if (RESIDENT_STRICT_SET == null) {
            RESIDENT_STRICT_SET = initResidentStrictSet();
        }
        return RESIDENT_STRICT_SET.contains(child);
    }

    @Override
    public boolean isInResidentWhiteSet(String child) {
        if (RESIDENT_WHITE_SET == null) {
            RESIDENT_WHITE_SET = initResidentWhiteSet();
        }
        return RESIDENT_WHITE_SET.contains(child);
    }
}
