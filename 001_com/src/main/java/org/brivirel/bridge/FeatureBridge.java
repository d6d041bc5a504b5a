package org.brivirel.bridge;

import java.util.Map;

/** The features of the platform as the card service lists them. */
public class FeatureBridge {
    /** The meta data of every feature, by feature name. */
    public static Map<String, ExtensionMetaData> getFeatureMap() {
        return MetaDataSet.getInstance().getFeatureMetaDataMap();
    }
}
