package com.ixtavio.mobad.model;

import android.content.Context;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.AdContext;
import com.ixtavio.mobad.cmn.func.utils.Constants;
import com.ixtavio.mobad.core.data.model.data.AdData;
import com.ixtavio.mobad.core.data.model.utils.AdHelper;

import java.util.List;

/**
 * Where the SDK's ads fetch their ads for a position. Stand-in for the ad-serving backend, which
 * is not in this build: every fetch answers the listener at once that the position has no ad
 * (CODE_RESPONSE_AD_LIST_IS_NULL, no ad data).
 */
public class MobModel {
    private static final String TAG = "MobModel";
    public static final int RAW_TYPE_NATIVE_ADVANCE_AD = 1;
    public static final int RAW_TYPE_NATIVE_GAME_BOX = 2;
    private static final String NO_AD = "no ad returned for posId ";
    private static volatile MobModel sInstance;

    private MobModel() {
    }

    public static MobModel getInstance(Context context) {
        if (sInstance == null) {
            synchronized (MobModel.class) {
                if (sInstance == null) {
                    sInstance = new MobModel();
                }
            }
        }
        return sInstance;
    }

    public interface ResultListener {
        void onAdFailed(int code, String msg, AdData adData);

        void onSuccess(int dispatchMode, AdHelper.AdHelperData adHelperData);
    }

    public void fetchAd(AdContext context, String posId, int channel, String extra, int count, ResultListener listener) {
        noAd(posId, listener);
    }

    public void fetchNativeAd(AdContext context, String posId, int channel, String token, int count, ResultListener listener, int rawType) {
        noAd(posId, listener);
    }

    public void fetchNativeAd(AdContext context, String posId, int channel, String token, int count, ResultListener listener, int rawType, int renderOri) {
        noAd(posId, listener);
    }

    public void fetchNativeAd(AdContext context, String posId, int channel, String token, int count, ResultListener listener, int rawType, List<String> adTypeList) {
        noAd(posId, listener);
    }

    private static void noAd(String posId, ResultListener listener) {
        LogTool.d(TAG, NO_AD + posId);
        if (listener != null) {
            listener.onAdFailed(Constants.CODE_RESPONSE_AD_LIST_IS_NULL, NO_AD + posId, null);
        }
    }
}
