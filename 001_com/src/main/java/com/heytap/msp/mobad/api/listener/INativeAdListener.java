package com.heytap.msp.mobad.api.listener;

import com.heytap.msp.mobad.api.params.INativeAdData;
import com.ixtavio.mobad.ad.nativead.NativeAdError;

import java.util.List;

/**
 * Life cycle of a native ad load as the SDK's callers see it: the loaded ads, a failed load, or an
 * error of one loaded ad.
 */
public interface INativeAdListener {

    void onAdSuccess(List<INativeAdData> adDataList);

    void onAdFailed(NativeAdError error);

    void onAdError(NativeAdError error, INativeAdData adData);
}
