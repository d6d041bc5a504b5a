package com.heytap.msp.mobad.api.listener;

import java.util.Map;

/**
 * Told when the user taps the download button of an ad, with the ad's download parameters.
 */
public interface IDownloadClickListener {

    void onDlClick(Map<String, String> params);
}
