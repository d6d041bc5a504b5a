/*
 * Vendor info that reports channel id 13 and sets a fixed brand name on init.
 */
package app.core.v100800;

public final class BrandVendorInfo extends VendorInfo {
    @Override
    public final int getChannelId() {
        return 13;
    }

    @Override
    public final void init(VendorContext context) {
        brand = "OPPO";
    }
}
