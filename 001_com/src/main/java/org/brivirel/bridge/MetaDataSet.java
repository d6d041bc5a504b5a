package org.brivirel.bridge;

import android.util.Log;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The tables of features, modules and widgets, with the names allowed to keep running while an
 * app is resident. The build generates them as MetaDataSetImpl; while that class is absent, every
 * table is empty.
 */
public abstract class MetaDataSet {
    private static final String TAG = "MetaDataSet";
    private static final String IMPL_CLASS = "org.brivirel.bridge.MetaDataSetImpl";

    private static volatile MetaDataSet sInstance;

    public static MetaDataSet getInstance() {
        if (sInstance == null) {
            synchronized (MetaDataSet.class) {
                if (sInstance == null) {
                    sInstance = createInstance();
                }
            }
        }
        return sInstance;
    }

    private static MetaDataSet createInstance() {
        try {
            return (MetaDataSet) Class.forName(IMPL_CLASS).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            Log.w(TAG, "no generated meta data, the tables are empty", e);
            return new Empty();
        }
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

    private static final class Empty extends MetaDataSet {
        @Override
        public ExtensionMetaData getFeatureMetaData(String feature) {
            return null;
        }

        @Override
        public Map<String, ExtensionMetaData> getFeatureMetaDataMap() {
            return Collections.emptyMap();
        }

        @Override
        public ExtensionMetaData getModuleMetaData(String module) {
            return null;
        }

        @Override
        public Map<String, ExtensionMetaData> getModuleMetaDataMap() {
            return Collections.emptyMap();
        }

        @Override
        public ExtensionMetaData getWidgetMetaData(String widget) {
            return null;
        }

        @Override
        public Map<String, ExtensionMetaData> getWidgetMetaDataMap() {
            return Collections.emptyMap();
        }

        @Override
        public List<Widget> getWidgetList() {
            return Collections.emptyList();
        }

        @Override
        public String getFeatureMetaDataJSONString(boolean distributionOS) {
            return "[]";
        }

        @Override
        public String getModuleMetaDataJSONString(boolean widget) {
            return "[]";
        }

        @Override
        public String getWidgetListJSONString(boolean forRPK) {
            return "[]";
        }

        @Override
        public String getWidgetMetaDataJSONString(boolean forRPK) {
            return "[]";
        }

        @Override
        public boolean isInResidentWhiteSet(String name) {
            return false;
        }

        @Override
        public boolean isInResidentNormalSet(String name) {
            return false;
        }

        @Override
        public boolean isInResidentImportantSet(String name) {
            return false;
        }

        @Override
        public boolean isInResidentStrictSet(String name) {
            return false;
        }

        @Override
        public boolean isInMethodResidentWhiteSet(String name) {
            return false;
        }

        @Override
        public boolean isInMethodResidentStrictSet(String name) {
            return false;
        }
    }
}
