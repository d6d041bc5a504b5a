package app.core;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;

import org.brivirel.render.Display;

/**
 * The "AdProvider" of ProviderManager (AdStatsProviderImpl): the ad shows and the per-unit load
 * results of a run, the menu bar settings the ad SDK hands out, the exit ad and the SDK's error
 * codes as the platform reports them.
 */
public interface AdProvider {
    HashMap<String, String> buildReport(String time);

    void addDetail(String adType, String exposureTime);

    void reset();

    void monitorAdFail(String adType, String mode, String unitIdOrAdId, int errorCode, String rawErrorStr,
                       boolean isRawError);

    void monitorAdLoad(String adType, String mode, String unitIdOrAdId);

    void monitorAdSuccess(String adType, String mode, String unitIdOrAdId);

    void showAd(Activity activity, String adId);

    AdHandler2 getAdRequest();

    String getMenuBarStatus(Context context, String pkg, Display display);

    void prepareExitAd(String adId, Context context);

    void destroyExitAd();

    boolean isExitAdEnabled();

    int getErrorCode(int count);

    String getErrorMessage(int code, String msg);
}
