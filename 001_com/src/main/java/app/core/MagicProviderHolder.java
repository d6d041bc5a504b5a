package app.core;

/**
 * Holds the serializer that the network hub encodes and decodes its bodies with.
 */
public final class MagicProviderHolder {
    private static volatile NetworkManager.Serializer provider;

    public static NetworkManager.Serializer getProvider() {
        if (provider == null) {
            synchronized (MagicProviderHolder.class) {
                if (provider == null) {
                    provider = new ProtostuffSerializer();
                }
            }
        }
        return provider;
    }
}
