/*
 * Immutable value holder for an enable flag, a region and two credential strings, with value
 * equality, a matching hash and a readable string form. The constructor's trailing int is a flag
 * mask that can blank the last two strings. equals, hashCode and toString all read the same four
 * fields.
 */
package app.core.v100800;

public final class AllnetDnsConfig {
    public final boolean enable;
    public final String region;
    public final String appId;
    public final String appSecret;

    public AllnetDnsConfig(boolean enable, String region, String appId, String appSecret, int i) {
        // Bit 4 of the mask replaces appId with an empty string and bit 8 replaces appSecret. For
        // example, i = 12 blanks both, while i = 0 keeps the passed values.
        if ((i & 4) != 0) {
            appId = "";
        }
        if ((i & 8) != 0) {
            appSecret = "";
        }
        this.enable = enable;
        this.region = region;
        this.appId = appId;
        this.appSecret = appSecret;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof AllnetDnsConfig) {
                AllnetDnsConfig other = (AllnetDnsConfig) obj;
                if (this.enable == other.enable && Intrinsics.areEqual(this.region, other.region) && Intrinsics.areEqual(this.appId, other.appId) && Intrinsics.areEqual(this.appSecret, other.appSecret) && Intrinsics.areEqual((Object) null, (Object) null)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        int enableHash = this.enable ? 1 : 0;
        // A true flag contributes 1 and false contributes 0. With enable true and all strings
        // null, the running result goes 31, 961, 29791 and finally 923521.
        int result = (enableHash != 0 ? 1 : enableHash) * 31;
        result = (result + (this.region != null ? this.region.hashCode() : 0)) * 31;
        result = (result + (this.appId != null ? this.appId.hashCode() : 0)) * 31;
        return (result + (this.appSecret != null ? this.appSecret.hashCode() : 0)) * 31;
    }

    @Override // java.lang.Object
    public final String toString() {
        return CallbackResponses.concat(new StringBuilder("AllnetDnsConfig(enable=").append(this.enable).append(", region=").append(this.region).append(", appId=").append(this.appId).append(", appSecret="), this.appSecret, ", extDnsCallback=null)");
    }
}
