/*
 * Holds build details and a set of HTTPS endpoint strings as public constants, with no methods and
 * no state that changes. Every field is a static final primitive or String with a constant
 * initializer, so code that reads these fields takes their values when it is built and must be
 * rebuilt after a change. Several fields hold identical strings, so editing one of them leaves the
 * others as they were.
 */
package com.hpplay.sdk.source;

/**
 * Build information and service endpoint constants for the SDK.
 */
public final class SdkEndpoints {

    // Build information
    public static final boolean debugBuild = false;
    /**
     * Equal to the package in which this class is declared.
     */
    public static final String packageName = "com.hpplay.sdk.source";
    public static final String buildType = "release";
    /**
     * Equals the digits of versionName joined without dots: 4, 21 and 16 give 42116.
     */
    public static final int versionCode = 42116;
    public static final String versionName = "4.21.16";

    // Authentication endpoints
    public static final String cdnAuth2Url = "https://cdnauth2.cast-main.example";
    /**
     * Entries that name a port, such as 82 here, connect on that port. Entries without a port use
     * the HTTPS default of 443.
     */
    public static final String cdnAuth2PortUrl = "https://cdnauth2.cast-alt.example:82";
    public static final String ssdkAuthUrl = "https://ssdkauth.cast-main.example";
    public static final String sdkAuthPortUrl = "https://sdkauth.cast-alt.example:82";
    /**
     * The phone-auth entries end with a question mark, so a query string can be appended directly
     * with no extra separator.
     */
    public static final String authPhoneUrl = "https://test.cast-alt.example:90/Author/PhoneAuthor/?";
    /**
     * The uat entries share one host and differ only by port: 90 here, then 1001 and 1002 further
     * down.
     */
    public static final String uatUrl = "https://uat.cast-main.example:90";
    /**
     * Same string as sdkAuthPortUrl, sdkAuthInternalUrl, misdkAuthFallbackUrl and
     * voSdkAuthFallbackUrl. Each of these is a separate constant.
     */
    public static final String sdkAuthAltUrl = "https://sdkauth.cast-alt.example:82";
    public static final String test01AuthPhoneUrl = "https://test01-sdkauth.cast-main.example/Author/PhoneAuthor/?";
    public static final String test02AuthPhoneUrl = "https://test02-sdkauth.cast-main.example/Author/PhoneAuthor/?";
    /**
     * Same string as authPhoneUrl and altTestAuthPhoneUrl.
     */
    public static final String testAuthPhoneUrl = "https://test.cast-alt.example:90/Author/PhoneAuthor/?";
    public static final String uatPort1001Url = "https://uat.cast-main.example:1001";
    public static final String cdnAuth1PortUrl = "https://cdnauth1.cast-alt.example:82";
    public static final String altTestAuthPhoneUrl = "https://test.cast-alt.example:90/Author/PhoneAuthor/?";
    public static final String uatPort1002Url = "https://uat.cast-main.example:1002";
    public static final String cdnAuth2AltUrl = "https://cdnauth2.cast-alt.example:82";
    public static final String sdkAuthInternalUrl = "https://sdkauth.cast-alt.example:82";
    /**
     * The misdk and voSdk groups each hold a phone-auth entry, a base entry and a fallback entry
     * equal to sdkAuthPortUrl.
     */
    public static final String misdkAuthPhoneUrl = "https://misdkauth.cast-main.example/Author/PhoneAuthor/?";
    public static final String misdkAuthUrl = "https://misdkauth.cast-main.example";
    public static final String misdkAuthFallbackUrl = "https://sdkauth.cast-alt.example:82";
    public static final String voSdkAuthPhoneUrl = "https://vosdkauth.cast-main.example/Author/PhoneAuthor/?";
    public static final String voSdkAuthUrl = "https://vosdkauth.cast-main.example";
    public static final String voSdkAuthFallbackUrl = "https://sdkauth.cast-alt.example:82";
    /**
     * Equal to sdkAuthPhoneAltUrl and sdkAuthPhoneBackupUrl. Unlike the port entries for the same
     * host, none of these three names a port.
     */
    public static final String sdkAuthPhoneUrl = "https://sdkauth.cast-alt.example/Author/PhoneAuthor/?";
    public static final String sdkAuthPhoneAltUrl = "https://sdkauth.cast-alt.example/Author/PhoneAuthor/?";
    public static final String cdnAuth1Url = "https://cdnauth1.cast-main.example";
    public static final String cdnAuth1AltUrl = "https://cdnauth1.cast-alt.example:82";
    public static final String sdkAuthPhoneBackupUrl = "https://sdkauth.cast-alt.example/Author/PhoneAuthor/?";

    // Web and API endpoints
    public static final String weixinAuthPageUrl = "https://image.cast-main.example/release/out/weixin.html";
    /**
     * imageBaseUrl ends with a slash and imageHostUrl does not, so a relative path needs a
     * separator only when it is joined to the host entry.
     */
    public static final String imageBaseUrl = "https://image.cast-main.example/";
    public static final String imageHostUrl = "https://image.cast-main.example";
    public static final String test01SaasApiUrl = "https://test01-saas.cast-main.example/api";
    public static final String saasApiUrl = "https://saas.cast-main.example/api";
    public static final String testHostUrl = "https://test.cast-alt.example";

    // Service endpoints
    public static final String adengUrl = "https://adeng.cast-alt.example";
    public static final String adengAltUrl = "https://adeng.cast-alt.example:82";
    public static final String confUrl = "https://conf.cast-alt.example:90";
    public static final String confAltUrl = "https://conf.cast-alt.example:88";
    public static final String devicemgrUrl = "https://devicemgr.cast-alt.example";
    public static final String devicemgrPortUrl = "https://devicemgr.cast-alt.example:8091";
    public static final String gslbUrl = "https://gslb.cast-alt.example";
    public static final String gslbPortUrl = "https://gslb.cast-alt.example:83";
    public static final String vipImdnsUrl = "https://vipimdns.cast-main.example";
    public static final String imdnsUrl = "https://imdns.cast-alt.example:82";
    /**
     * Only loguPrimaryUrl uses port 8856. The secondary, tertiary, quaternary, backup and alt
     * fields all hold the same port-8865 string.
     */
    public static final String loguPrimaryUrl = "https://logu.cast-alt.example:8856";
    public static final String loguSecondaryUrl = "https://logu.cast-alt.example:8865";
    public static final String loguTertiaryUrl = "https://logu.cast-alt.example:8865";
    public static final String loguQuaternaryUrl = "https://logu.cast-alt.example:8865";
    public static final String loguHostUrl = "https://logu.cast-alt.example";
    public static final String loguBackupUrl = "https://logu.cast-alt.example:8865";
    public static final String loguTestUrl = "https://test01-logu.cast-main.example";
    public static final String loguAltUrl = "https://logu.cast-alt.example:8865";
    public static final String pinUrl = "https://pin.cast-alt.example";
    public static final String pinPortUrl = "https://pin.cast-alt.example:9998";
    public static final String rpsUrl = "https://rps.cast-alt.example";
    public static final String rpUrl = "https://rp.cast-alt.example";
    public static final String slUrl = "https://sl.cast-alt.example";
    public static final String slPortUrl = "https://sl.cast-alt.example:8998";
    /**
     * Unlike the other service entries, this one carries a path and ends with a slash.
     */
    public static final String gslbFluxUrl = "https://gslb.cast-main.example/flux-sdk/";
    public static final String vipAuthUrl = "https://vipauth.cast-alt.example";
    public static final String vipAuthPortUrl = "https://vipauth.cast-alt.example:8041";
}
