// Stand-in for the phone maker's framework feature cache (a host platform service, absent here): no feature.
package android.common;

public class OplusFeatureCache {
    public static Object getOrCreate(Object defaultFeature) {
        return null;
    }
}
