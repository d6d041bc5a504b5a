package app.core;

import org.brivirel.bridge.ICallback;
import org.brivirel.bridge.Response;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A rewarded video ad of service.ad.rewardedVideo: the page loads and shows it, and hears its
 * onLoad, onError, onClose (with isEnded: whether the reward was earned) and onClick events.
 */
public abstract class BaseAdInstance extends AdInstance {

    /** The request the ad's download clicks are bound to (AdManager.bindAdPackage). */
    public String requestId;

    public abstract void load(ICallback callback);

    public abstract void show(ICallback callback);

    public abstract int getECPM();

    public abstract String getState();

    public abstract void notifyRankLoss(int price, String lossFrom, int secondPrice);

    public abstract void notifyRankWin(int price);

    public abstract void setBidECPM(int ecpm);

    @Override
    public String getFeatureName() {
        return "service.ad.rewardedVideo";
    }

    public final void notifyAdLoad() {
        notifyEvent("onLoad", Response.SUCCESS);
    }

    public final void notifyAdClick() {
        notifyEvent("onClick", Response.SUCCESS);
    }

    public final void notifyAdError(int code, String msg) {
        try {
            JSONObject error = new JSONObject();
            error.put("errCode", code);
            error.put("errMsg", msg);
            notifyEvent("onError", new Response(error));
        } catch (JSONException e) {
            notifyEvent("onError", new Response(Response.CODE_GENERIC_ERROR, msg));
        }
    }

    public final void notifyAdClose(boolean isEnded) {
        try {
            JSONObject result = new JSONObject();
            result.put("isEnded", isEnded);
            notifyEvent("onClose", new Response(result));
        } catch (JSONException e) {
            notifyEvent("onClose", Response.SUCCESS);
        }
    }
}
