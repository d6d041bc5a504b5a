package app.core;

/**
 * The SDK a report is about: its product name and version (PayloadBuilder puts both in the payload).
 */
public class SdkInfo {
    public String product;
    public String sdkVersion;

    public String getProduct() {
        return product;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }
}
