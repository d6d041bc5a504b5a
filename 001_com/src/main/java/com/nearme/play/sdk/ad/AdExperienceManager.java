package com.nearme.play.sdk.ad;

import app.core.GameInfoCache;
import app.core.RemoteGameInfo;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.network.extend.EngineConfigManager;
import com.nearme.play.sdk.quitguide.LaunchUtil;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

/**
 * Manages the logic for ad experience restrictions based on launch channel.
 */
public class AdExperienceManager {

    /**
     * Ratings are read from the game's extInfo and compared with the engine restriction config to
     * decide whether a feature is blocked.
     */
    private static final String TAG = "AdExperienceManager";
    private static final AdExperienceManager INSTANCE = new AdExperienceManager();

    // Feature codes
    private static final String FEATURE_CODE_ICON = "1";
    /**
     * Feature codes are matched as exact strings against the comma-separated lists in the engine
     * config.
     */
    private static final String FEATURE_CODE_KEEP_ALIVE = "2";
    private static final String FEATURE_CODE_FLOATING_VIEW = "3";

    // Default rating when the advertRating object lacks the requested entry.
    private static final String AD_EXPERIENCE_DEFAULT_LEVEL = "B";

    /**
     * Constructor is private for singleton pattern.
     */
    private AdExperienceManager() {
    }

    /**
     * Gets the experience rating from game info's extInfo based on the launch channel.
     *
     * @param context Used to check the launch intent.
     * @param pkgName The package name of the game.
     * @return The rating level (e.g., "B", "C"), or null if it cannot be determined.
     */
    private String getExperienceRating(Context context, String pkgName) {
        QGLog.d(TAG, "Entering getExperienceRating for pkg: " + pkgName);
        if (context == null || TextUtils.isEmpty(pkgName)) {
            QGLog.w(TAG, "Invalid arguments: context or pkgName is null/empty.");
            return null;
        }

        // The launch channel comes from the activity's intent, so a non-activity context gives no
        // rating.
        if (!(context instanceof android.app.Activity)) {
            QGLog.w(TAG, "Context is not an instance of Activity, cannot determine launch channel.");
            return null;
        }

        try {
            // 1. Get RemoteGameInfo to access extInfo
            RemoteGameInfo remoteGameInfo = GameInfoCache.getInstance().getRemoteGameInfo(pkgName);
            String extInfo = (remoteGameInfo != null)
                    ? remoteGameInfo.getExtInfo()
                    : null;
            QGLog.d(TAG, "getExperienceRating extInfo: " + extInfo);

            // A null or empty extInfo gives a null rating, and callers then allow the feature.
            if (TextUtils.isEmpty(extInfo)) {
                QGLog.d(TAG, "extInfo is empty, cannot determine rating.");
                return null;
            }

            // 2. Parse extInfo string to JSONObject to find the advertRating object
            JSONObject extInfoJson = new JSONObject(extInfo);
            JSONObject advertRating = extInfoJson.optJSONObject("advertRating");

            if (advertRating == null) {
                QGLog.d(TAG, "advertRating object not found in extInfo.");
                return null;
            }

            // 3. Check the launch channel
            android.content.Intent intent = ((android.app.Activity) context).getIntent();
            // Launches from ad buys read buyExperienceRating; all other launches read
            // natureExperienceRating.
            boolean isFromAd = LaunchUtil.isLaunchFromAdBuy(intent);
            QGLog.d(TAG, "isLaunchFromAdBuy: " + isFromAd);

            // 4. Get the appropriate rating based on the launch channel
            String rating;
            if (isFromAd) {
                // A missing key falls back to "B", so once advertRating exists a rating is always
                // returned.
                rating = advertRating.optString("buyExperienceRating", AD_EXPERIENCE_DEFAULT_LEVEL);
                QGLog.d(TAG, "Launch is from AdBuy. Got rating: " + rating);
            } else {
                rating = advertRating.optString("natureExperienceRating", AD_EXPERIENCE_DEFAULT_LEVEL);
                QGLog.d(TAG, "Launch is from Organic. Got rating: " + rating);
            }
            return rating;

        } catch (Exception e) {
            // Malformed extInfo JSON also gives null, which callers treat as allowed.
            QGLog.e(TAG, "Failed to parse extInfo or get rating.", e);
            return null;
        }
    }

    /**
     * Checks the engine config to see if a feature should be blocked for a given rating.
     */
    private boolean shouldBlockFeature(String rating, String featureCode) {
        QGLog.d(TAG, "enter method shouldBlockFeature, feature code is: " + featureCode);
        JSONObject config = EngineConfigManager.getInstance().getAdExperienceRestrictionConfig();
        QGLog.d(TAG, "shouldBlockFeature, config is: " + config);
        // A rating with no entry in the config is never blocked, and neither is any rating when
        // the config is missing.
        if (config == null || !config.has(rating)) {
            QGLog.d(TAG, "shouldBlockFeature: No restriction config found for rating '" + rating + "'. Feature will not be blocked.");
            return false; // No config for this rating, so not blocked.
        }

        String blockCodesStr = config.optString(rating);
        if (TextUtils.isEmpty(blockCodesStr)) {
            QGLog.d(TAG, "shouldBlockFeature: Block codes for rating '" + rating + "' is empty. Feature will not be blocked.");
            return false; // Block codes string is empty.
        }

        // Use a Set for efficient lookup.
        Set<String> blockCodes = new HashSet<>(Arrays.asList(blockCodesStr.split(",")));
        boolean isBlocked = blockCodes.contains(featureCode);
        QGLog.d(TAG, "shouldBlockFeature: rating='" + rating + "', config='" + blockCodesStr + "', featureCode='" + featureCode + "', isBlocked=" + isBlocked);
        return isBlocked;
    }

    /**
     * Singleton pattern to get the instance of this manager.
     */
    public static AdExperienceManager getInstance() {
        return INSTANCE;
    }

    /**
     * Determines if the "keep-alive" capability should be enabled based on experience rating.
     *
     * @param context The current context, used to get or pass to the rating determination method.
     * @param pkgName The package name of the game.
     * @return true if the keep-alive capability should be active, false otherwise.
     */
    public boolean shouldKeepAliveCapability(Context context, String pkgName) {
        // Any failure to find a rating keeps keep-alive on; the three public checks share this
        // allow-by-default rule.
        String rating = getExperienceRating(context, pkgName);
        // If we can't determine the rating, default to allowing the feature.
        if (rating == null) {
            QGLog.d(TAG, "shouldKeepAliveCapability: Could not get rating, defaulting to true (keep alive).");
            return true;
        }
        return !shouldBlockFeature(rating, FEATURE_CODE_KEEP_ALIVE);
    }

    /**
     * Determines if the floating window should be shown based on experience rating.
     *
     * @param context The current context.
     * @param pkgName The package name of the game.
     * @return true if the floating window can be shown, false otherwise.
     */
    public boolean shouldShowFloatingView(Context context, String pkgName) {
        String rating = getExperienceRating(context, pkgName);
        if (rating == null) {
            QGLog.d(TAG, "shouldShowFloatingView: Could not get rating, defaulting to true (show).");
            return true;
        }
        return !shouldBlockFeature(rating, FEATURE_CODE_FLOATING_VIEW);
    }

    /**
     * Determines if the icon should be shown based on experience rating.
     *
     * @param context The current context.
     * @param pkgName The package name of the game.
     * @return true if the icon can be shown, false otherwise.
     */
    public boolean shouldShowIcon(Context context, String pkgName) {
        String rating = getExperienceRating(context, pkgName);
        if (rating == null) {
            QGLog.d(TAG, "shouldShowIcon: Could not get rating, defaulting to true (show).");
            return true;
        }
        return !shouldBlockFeature(rating, FEATURE_CODE_ICON);
    }
}
