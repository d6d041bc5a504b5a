/*
 * Builds per-app names by appending a fixed suffix to the app id: frequency names for the auth,
 * profile and refresh-token APIs, and preference keys for success and failure counts and their
 * first times. For example, appId "abc" gives "abc_fail_count".
 */
package com.calnotec;

public final class FreqNames {
    public static String getAuthApiFreqName(String appId) {
        return appId + "_auth_api";
    }

    public static String getFailCountSpKey(String appId) {
        return appId + "_fail_count";
    }

    public static String getFailTimeSpKey(String appId) {
        return appId + "_first_fail_time";
    }

    public static String getProfileApiFreqName(String appId) {
        return appId + "_get_profile_api";
    }

    public static String getRefreshApiFreqName(String appId) {
        return appId + "_refresh_token_api";
    }

    public static String getSuccessCountSpKey(String appId) {
        return appId + "_success_count";
    }

    public static String getSuccessTimeSpKey(String appId) {
        return appId + "_first_success_time";
    }
}
