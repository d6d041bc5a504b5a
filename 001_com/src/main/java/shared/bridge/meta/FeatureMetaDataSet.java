package shared.bridge.meta;

import java.util.Map;

import org.brivirel.bridge.ExtensionMetaData;

/** A table of features by name, each with the ExtensionMetaData that describes its methods. */
public abstract class FeatureMetaDataSet {
    public abstract ExtensionMetaData getFeatureMetaData(String featureName);

    public abstract Map<String, ExtensionMetaData> getFeatureMetaDataMap();
}
