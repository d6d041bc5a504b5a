/*
 * Contract for a push-messaging client. It covers registering with an app key and secret; pausing,
 * resuming and stopping delivery; setting an alias and silent or quiet hours; and managing
 * notifications through callbacks. A group of report methods each take a JSONObject payload.
 * Several members are marked deprecated.
 */
package app.core;

import android.content.Context;

import com.heytap.msp.push.callback.ICallBackResultService;
import com.heytap.msp.push.callback.IGetAppNotificationCallBackService;
import com.heytap.msp.push.callback.ISetAppNotificationCallBackService;

import java.util.List;

import org.json.JSONObject;

public interface PushService {
    @Deprecated
    void setPushFlag(int flag);

    @Deprecated
    void getPushStatus();

    void setNotificationCallback(ISetAppNotificationCallBackService callback);

    void setGetAppNotificationCallback(IGetAppNotificationCallBackService callback);

    void clearNotifications();

    void openNotificationSettings();

    @Deprecated
    void reportLegacy(int type, JSONObject data);

    @Deprecated
    void reportLegacyEvent(JSONObject event);

    void setAppNotificationCallback(ISetAppNotificationCallBackService callback);

    void cancelAll();

    void reportExposure(JSONObject data);

    void reportStat(JSONObject data);

    void reportAction(JSONObject data);

    void reportError(JSONObject data);

    void reportDownload(JSONObject data);

    void reportEvent(JSONObject event);

    void reportSubscribe(JSONObject data);

    void reportClick(JSONObject data);

    String getRegId();

    void registerPush(Context cxt, String appKey, String appSecret, ICallBackResultService callBackResultService);

    /**
     * Same arguments as registerPush, plus a JSONObject of extras.
     */
    void registerWithExtras(Context cxt, String appKey, String appSecret, JSONObject extras, ICallBackResultService callBackResultService);

    void pausePush();

    void resumePush();

    void stopPush();

    void setAlias(String alias);

    /**
     * Times are given as a start and an end hour and minute; setQuietHours takes the same
     * arguments plus a JSONObject of extras.
     */
    void setSilentTime(List<Integer> everyday, int startHour, int startMinute, int endHour, int endMinute);

    void setQuietHours(List<Integer> everyday, int startHour, int startMinute, int endHour, int endMinute, JSONObject extras);

    void register();

    void unregister();
}
