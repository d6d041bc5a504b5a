package org.brivirel.bridge;

import java.util.List;
import java.util.Map;

/**
 * The tables of features, modules and widgets, with the names allowed to keep running while an
 * app is resident. The build generates them as MetaDataSetImpl.
 */
public abstract class MetaDataSet {
    private static volatile MetaDataSet sInstance;

    public static MetaDataSet getInstance() {
        if (sInstance == null) {
            synchronized (MetaDataSet.class) {
                if (sInstance == null) {
                    sInstance = new MetaDataSetImpl();
                }
            }
        }
        return sInstance;
    }

    public abstract ExtensionMetaData getFeatureMetaData(String feature);

    public abstract Map<String, ExtensionMetaData> getFeatureMetaDataMap();

    public abstract ExtensionMetaData getModuleMetaData(String module);

    public abstract Map<String, ExtensionMetaData> getModuleMetaDataMap();

    public abstract ExtensionMetaData getWidgetMetaData(String widget);

    public abstract Map<String, ExtensionMetaData> getWidgetMetaDataMap();

    public abstract List<Widget> getWidgetList();

    public abstract String getFeatureMetaDataJSONString(boolean distributionOS);

    public abstract String getModuleMetaDataJSONString(boolean widget);

    public abstract String getWidgetListJSONString(boolean forRPK);

    public abstract String getWidgetMetaDataJSONString(boolean forRPK);

    public abstract boolean isInResidentWhiteSet(String name);

    public abstract boolean isInResidentNormalSet(String name);

    public abstract boolean isInResidentImportantSet(String name);

    public abstract boolean isInResidentStrictSet(String name);

    public abstract boolean isInMethodResidentWhiteSet(String name);

    public abstract boolean isInMethodResidentStrictSet(String name);
}
