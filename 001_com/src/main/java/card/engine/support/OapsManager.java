package card.engine.support;

/**
 * The OAPS app id and secret key the host hands the card engine.
 */
public final class OapsManager {
    private static volatile String sAppId;
    private static volatile String sSecretKey;

    private OapsManager() {
    }

    public static void init(String appId, String secretKey) {
        sAppId = appId;
        sSecretKey = secretKey;
    }
}
