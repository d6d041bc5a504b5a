package com.heytap.msp.mobad.api.params;

import android.view.View;

import java.util.List;

/**
 * One loaded native ad: its texts, files and type, and the show and click reports of the caller's
 * view of it.
 */
public interface INativeAdData {

    int getInteractionType();

    String getClickBnText();

    void onAdShow(View view);

    void onAdClick(View view);

    boolean isCurrentApp(String pkgName);

    boolean launchApp();

    String getTitle();

    String getDesc();

    INativeAdFile getLogoFile();

    List<INativeAdFile> getIconFiles();

    List<INativeAdFile> getImgFiles();

    int getCreativeType();

    boolean isAdValid();

    INativeComplianceInfo getComplianceInfo();

    String getExtra();
}
