package org.brivirel.bridge;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.brivirel.build.generator.IndexRegistry;
import org.json.JSONArray;

/**
 * The tables of features, modules and widgets, with the names allowed to keep running while an
 * app is resident. The build generates them as MetaDataSetImpl; while that class is absent, the
 * feature table is made from the features the @Index lists name and their annotations, the
 * module table from the modules they name, and the other tables are empty.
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
            Log.w(TAG, "no generated meta data, reading the feature annotations: " + e);
            return new AnnotatedMetaDataSet();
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

    /** The features of the @Index lists, each described by its FeatureExtensionAnnotation. */
    private static final class AnnotatedMetaDataSet extends MetaDataSet {
        private Map<String, ExtensionMetaData> mFeatures;
        private Map<String, ExtensionMetaData> mModules;

        @Override
        public ExtensionMetaData getFeatureMetaData(String feature) {
            return getFeatureMetaDataMap().get(feature);
        }

        /**
         * An inherited class (a subclass that takes a feature's place) replaces the feature of
         * the same name. Classes not in this build are left out.
         */
        @Override
        public synchronized Map<String, ExtensionMetaData> getFeatureMetaDataMap() {
            if (mFeatures == null) {
                Map<String, ExtensionMetaData> features = new HashMap<>();
                List<String> classNames = new ArrayList<>(IndexRegistry.featureExtensions());
                classNames.addAll(IndexRegistry.inheriteds());
                for (String className : classNames) {
                    Class<?> clazz;
                    try {
                        clazz = Class.forName(className);
                    } catch (ClassNotFoundException | LinkageError e) {
                        continue;
                    }
                    if (!FeatureExtension.class.isAssignableFrom(clazz)) {
                        continue;
                    }
                    ExtensionMetaData metaData = FeatureExtension.fromAnnotation(clazz);
                    if (metaData != null) {
                        features.put(metaData.getName(), metaData);
                    }
                }
                mFeatures = Collections.unmodifiableMap(features);
            }
            return mFeatures;
        }

        @Override
        public ExtensionMetaData getModuleMetaData(String module) {
            return getModuleMetaDataMap().get(module);
        }

        /** The modules of the @Index lists, by the name each gives; classes not in this build are left out. */
        @Override
        public synchronized Map<String, ExtensionMetaData> getModuleMetaDataMap() {
            if (mModules == null) {
                Map<String, ExtensionMetaData> modules = new HashMap<>();
                for (String className : IndexRegistry.moduleExtensions()) {
                    try {
                        String name = ((AbstractExtension) Class.forName(className)
                                .getDeclaredConstructor().newInstance()).getName();
                        modules.put(name, new ExtensionMetaData(name, className));
                    } catch (ReflectiveOperationException | ClassCastException | LinkageError e) {
                        continue;
                    }
                }
                mModules = Collections.unmodifiableMap(modules);
            }
            return mModules;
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
            JSONArray features = new JSONArray();
            for (ExtensionMetaData metaData : getFeatureMetaDataMap().values()) {
                features.put(metaData.toJSON());
            }
            return features.toString();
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
