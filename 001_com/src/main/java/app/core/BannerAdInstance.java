/*
 * Wraps one banner ad object behind the BaseAd contract, creating and driving it on the activity's
 * UI thread and turning its listener events into bridge Responses. show2 and hide park their
 * callback in a pending flag and callback pair, and the listener's onShow, onClose and onError
 * later answer that callback and clear the flag. The string field state records progress (create,
 * load, ad_load_success, ad_show_success, ad_load_error, destroy). destroy reads state to fail a
 * show that never got an answer, then tears the banner down. Style dimensions pass through
 * normalizeDimension before they reach the wrapper.
 */
package app.core;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;

import com.heytap.msp.mobad.api.listener.IDownloadClickListener;
import com.nearme.instant.common.utils.LogUtility;
import com.ixtavio.mobad.qa.bannerAd.BannerAdWrapper;

import java.util.Map;
import java.util.UUID;

import org.brivirel.bridge.ICallback;
import org.brivirel.bridge.Response;
import org.brivirel.runtime.ProviderManager;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerAdInstance extends BaseAd {
    public static final String TAG = "BannerAdInstance";

    /**
     * Assigned inside a Runnable that the constructor posts to the UI thread, so it stays null
     * until that Runnable runs. volatile makes the assignment visible to other threads, and the
     * methods below check for null before using it.
     */
    public volatile BannerAdWrapper bannerAd;
    public Activity activity;
    /**
     * 是否有等待中的展示回调
     */
    public boolean showPending;
    public ICallback showCallback;

    /**
     * Same pairing as showPending and showCallback, but for a hide request; it is answered in
     * onClose or onError.
     */
    public boolean hidePending;
    public ICallback hideCallback;
    /**
     * Starts as create and is rewritten by show2 and the listener callbacks; getState returns it
     * unchanged.
     */
    public String state="create";
    /**
     * Raw code from the last onError, kept so destroy can spot the held 10213 case; the local
     * errorCode inside onError holds the mapped value instead.
     */
    public int errorCode;

    public BannerAdInstance(Activity activity, String adId, BaseAd.Style style, int designWidth) {
        super(style, designWidth);
        this.activity = activity;
        // The wrapper is built on the UI thread, so the constructor can return before bannerAd
        // exists.
        activity.runOnUiThread(new Runnable() {
            @Override public void run() {
                // Passes the normalized top, left, width and height from the style, a fixed 0.5f
                // argument, and a listener whose callbacks drive state and the pending callbacks.
                bannerAd = new BannerAdWrapper(activity, adId,
                    normalizeDimension(BannerAdInstance.this.style.getTop()),//style顶部
                    normalizeDimension(BannerAdInstance.this.style.getLeft()),//style左边距
                    normalizeDimension(BannerAdInstance.this.style.getWidth()), //style宽度
                    normalizeDimension(BannerAdInstance.this.style.getHeight()), //style高度
                    0.5f, new BannerAdWrapper.Listener() {
                    @Override public void onError(int i, String s) {
                        state="ad_load_error";
                        errorCode=i;
                        // Raw 10213 only records state and code and returns without answering any
                        // callback or calling notifyError; destroy later reports it as 1106 if a
                        // show is still pending.
                        if (i == 10213) {
                            LogUtility.w(TAG, "hold error until destroy or show success:" + i + "--" + s);
                            return;
                        }
                        LogUtility.e(TAG, "onError: " + i + "--" + s);
                        String detail = AdErrorUtil.queryAdString(i, s);
                        // Raw 11005 also calls init5 on the AdManager with this activity before
                        // the error is reported.
                        if (11005 == i) {
                            AdManager.getInstance().init5(activity);
                        }
                        // The raw code is mapped to the code sent back to the caller; if that
                        // mapping gives 2000 and the detail text is empty, the message falls back
                        // to unknown error.
                        int errorCode = AdErrorUtil.queryAdInt(i);
                        if(errorCode==2000&&TextUtils.isEmpty(detail)){
                            detail="unknown error";
                        }
                        // A pending show and a pending hide both get the same errCode and errMsg
                        // payload, or a plain message if building the JSON fails. Clearing each
                        // flag stops a later event from answering the same callback twice.
                        if (showPending && showCallback != null) {
                            try {
                                JSONObject result = new JSONObject();
                                result.put("errCode",errorCode );
                                result.put("errMsg", detail);
                                showCallback.callback(new Response(Response.CODE_GENERIC_ERROR, result));
                            } catch (JSONException e) {
                                showCallback.callback(new Response(Response.CODE_GENERIC_ERROR, "JSONException occurred"));
                            }
                            showPending = false;
                        }
                        if(hidePending&&hideCallback!=null){
                            try {
                                JSONObject result = new JSONObject();
                                result.put("errCode",errorCode );
                                result.put("errMsg", detail);
                                hideCallback.callback(new Response(Response.CODE_GENERIC_ERROR, result));
                            } catch (JSONException e) {
                                hideCallback.callback(new Response(Response.CODE_GENERIC_ERROR, "JSONException occurred"));
                            }
                            hidePending = false;
                        }
                        // Runs for every error other than raw 10213, whether or not a callback was
                        // pending.
                        notifyError(errorCode, detail);
                    }

                    @Override public void onResize(int width, int height) {
                        LogUtility.w(TAG, "onResize: " + width + " - " + height);
                        // The style takes the size the wrapper reports, so its getters now return
                        // the banner's real width and height.
                        BannerAdInstance.this.style.setWidth(width);
                        BannerAdInstance.this.style.setHeight(height);
                        notifyResize(width, height);
                    }

                    @Override public void onShow() {
                        LogUtility.w(TAG, "onShow: ");
                        state="ad_show_success";

                        // Only a pending show is answered. Its success also records the current
                        // elapsedRealtime under banner_ad on the provider registered as
                        // AdProvider. An onShow with no pending show only updates state.
                        if (showPending && showCallback != null) {
                            showCallback.callback(Response.SUCCESS);
                            showPending = false;
                            AdProvider provider = (AdProvider) ProviderManager.getDefault().getProvider("AdProvider");
                            provider.addDetail("banner_ad",String.valueOf(SystemClock.elapsedRealtime()));
                        }
                    }

                    // Hide and close share one path.
                    @Override public void onHide() {
                        onClose();
                    }

                    @Override public void onClose() {
                        // A close that arrives while a hide is pending counts as that hide
                        // succeeding; any other close goes through closeInternal.
                        if (hidePending && hideCallback != null) {
                            hideCallback.callback(Response.SUCCESS);
                            hidePending = false;
                        } else {
                            closeInternal();
                        }
                    }

                    @Override public void onClick() {
                        LogUtility.w(TAG, "onAdClick");
                        handleClick();
                    }

                    @Override public void onLoad() {
                        state="ad_load_success";
                        handleLoad();
                    }
                });
                // On a download click, the app_pkg entry from the map is bound to packageName,
                // which is the UUID set by the latest show2 call.
                bannerAd.setDownloadClickListener(new IDownloadClickListener() {
                    @Override public void onDlClick(Map<String, String> map) {
                        String myAppPkgName = map.get("app_pkg");
                        AdManager.getInstance().bindAdPackage(packageName, myAppPkgName);
                    }
                });
            }
        });
    }

    /**
     * When called off the UI thread, executor is cleared before the posted destroy runs; on the UI
     * thread, runOnUiThread runs the destroy at once.
     */
    public final void destroyBanner() {
        if (bannerAd != null) {
            activity.runOnUiThread(new Runnable() {
                @Override public void run() {
                    bannerAd.destroy();
                }
            });
        }
        executor.clear();
    }

    /**
     * Values go straight to setSize without normalizing; applyStyle normalizes them before
     * calling.
     */
    public void applySize(final int top, final int left, final int width, final int height) {
        if (bannerAd != null) {
            activity.runOnUiThread(new Runnable() {
                @Override public void run() {
                    bannerAd.setSize(top, left, width, height);
                }
            });
        }
    }
    /**
     * 未设置的尺寸（Integer.MIN_VALUE）按 Integer.MAX_VALUE 处理
     */
    public final int normalizeDimension(int x) {
        // Example: a style top left unset as Integer.MIN_VALUE reaches the wrapper as
        // Integer.MAX_VALUE, while 120 stays 120.
        return x == Integer.MIN_VALUE ? Integer.MAX_VALUE : x;
    }

    /**
     * The pending flag and callback are set before show() so that a listener event fired during
     * show() finds them. Each call replaces packageName with a new random UUID. state becomes load
     * only if show() returns normally; a NullPointerException leaves showPending set, so the
     * callback waits for a later event or for destroy.
     */
    @Override public void show2(final ICallback callback) {
        activity.runOnUiThread(new Runnable() {
            @Override public void run() {
                if (bannerAd != null) {
                    showPending = true;
                    showCallback = callback;
                    try {
                        packageName= UUID.randomUUID().toString();
                        bannerAd.show();
                        state="load";
                    } catch (NullPointerException e) {
                        // show 可能抛出空指针
                        LogUtility.e(TAG, "show fail,NullPointerException");
                    }
                } else {
                    callback.callback(new Response(Response.CODE_GENERIC_ERROR, "bannerAd is null"));
                }
            }
        });
    }

    /**
     * Unlike show2, this runs on the caller's thread. The callback waits for onClose or onError.
     */
    @Override public void hide(ICallback callback) {
        if (bannerAd != null) {
            hidePending = true;
            hideCallback = callback;
            bannerAd.hide();
        } else {
            callback.callback(new Response(Response.CODE_GENERIC_ERROR, "bannerAd is null"));
            LogUtility.e(TAG, "hide fail" + ": bannerAd is null");
        }
    }

    /**
     * A show still pending in state load or ad_load_success is failed with 1106, and the same
     * error goes to notifyError. After a held raw 10213 error, a pending show is also failed with
     * 1106, and the message names the raw code. Example: show2, then onError(10213), then destroy
     * sends errCode 1106 with rawError=[10213]. In every case state becomes destroy before the
     * wrapper is destroyed.
     */
    @Override public void destroy() {
        if(TextUtils.equals(state,"load")||TextUtils.equals(state,"ad_load_success")){
            // 展示尚未返回结果即被销毁时，回调失败
            if (showPending && showCallback != null) {
                try {
                    JSONObject result = new JSONObject();
                    result.put("errCode",1106 );
                    result.put("errMsg", "ad fail:no response until ad destroyed");
                    showCallback.callback(new Response(Response.CODE_GENERIC_ERROR, result));
                } catch (JSONException e) {
                    showCallback.callback(new Response(Response.CODE_GENERIC_ERROR, "JSONException occurred"));
                }
                showPending = false;
                String errMsg="ad fail:no response until ad destroyed";
                notifyError(1106, errMsg);
            }
        }
        if(TextUtils.equals(state,"ad_load_error")){
            // Only raw error 10213 is converted here; other load errors were already reported in
            // onError.
            if(errorCode==10213){
                String errMsg="ad show fail,detail:banner exp failed,rawError=["+errorCode+"]";
                if (showPending && showCallback != null) {
                    try {
                        JSONObject result = new JSONObject();
                        result.put("errCode",1106 );
                        result.put("errMsg", errMsg);
                        showCallback.callback(new Response(Response.CODE_GENERIC_ERROR, result));
                    } catch (JSONException e) {
                        showCallback.callback(new Response(Response.CODE_GENERIC_ERROR, "JSONException occurred"));
                    }
                    showPending = false;
                    notifyError(1106, errMsg);
                }
            }

        }
        state = "destroy";
        destroyBanner();
    }

    @Override public void setBidECPM(int ecpm) {
    }

    @Override public int getECPM() {
        // Returns 0 until the UI-thread step in the constructor has created the wrapper.
        if (bannerAd == null) {
            LogUtility.e(TAG, "mAd == null");
            return 0;
        }
        return bannerAd.getECPM();
    }

    @Override public String getState() {
        return state;
    }

    @Override public void notifyRankWin(int taskID) {

    }

    @Override public void notifyRankLoss(int winBidECPM, String auctionID, int lossType) {

    }

    /**
     * Only tears down the wrapper; unlike destroy, it neither changes state nor fails a pending
     * show.
     */
    @Override public void release() {
        destroyBanner();
    }

    @Override public boolean applyStyle(BaseAd.Style style) {
        // The banner is resized only when the base class accepts the style. The resulting
        // this.style fields are normalized as in the constructor, and applySize posts the resize
        // to the UI thread.
        boolean rtn = super.applyStyle(style);
        if (this.style != null && rtn) {
            applySize(normalizeDimension(this.style.getTop()),//style顶部
                normalizeDimension(this.style.getLeft()),//style左边距
                normalizeDimension(this.style.getWidth()), //style宽度
                normalizeDimension(this.style.getHeight()) //style高度
            );
            return true;
        } else {
            return false;
        }
    }
}
