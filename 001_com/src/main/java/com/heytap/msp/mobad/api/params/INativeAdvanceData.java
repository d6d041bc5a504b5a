package com.heytap.msp.mobad.api.params;

import android.content.Context;
import android.view.View;

import com.heytap.msp.mobad.api.ad.IBidding;
import com.heytap.msp.mobad.api.listener.INativeAdvanceInteractListener;
import com.heytap.msp.mobad.api.listener.INativeAdvanceMediaListener;

import java.util.List;
import java.util.Map;

/**
 * One loaded native (self-rendered) ad as the SDK's callers see it: its texts and files for the
 * host to draw, and the binding of the host's views for clicks, exposure, video and compliance.
 */
public interface INativeAdvanceData extends IBidding {

    void bindToView(Context context, NativeAdvanceContainer container, List<View> clickViews);

    void bindToView(Context context, NativeAdvanceContainer container, List<View> clickViews, List<View> creativeViews);

    void bindToView(Context context, NativeAdvanceContainer container, Map<String, Object> params, List<View> clickViews, List<View> creativeViews);

    void bindMediaView(Context context, MediaView mediaView, INativeAdvanceMediaListener mediaListener);

    void bindToComplianceView(Context context, List<View> clickViews, INativeComplianceListener clickListener,
                              List<View> creativeViews, INativeComplianceListener creativeListener);

    void bindToComplianceView(Context context, List<View> clickViews, INativeComplianceListener clickListener,
                              List<View> creativeViews, INativeComplianceListener creativeListener,
                              List<View> logoViews, INativeComplianceListener logoListener);

    void setInteractListener(INativeAdvanceInteractListener listener);

    boolean canIUse(String ability);

    INativeAdvanceComplianceInfo getComplianceInfo();

    String getClickBnText();

    int getCreativeType();

    int getContentType();

    String getTitle();

    String getDesc();

    String getExtra();

    INativeAdFile getLogoFile();

    List<INativeAdFile> getIconFiles();

    List<INativeAdFile> getImgFiles();

    List<INativeAdFile> getVideoFiles();

    int getVideoDuration();

    String getBidId();

    boolean isAdValid();

    void release();
}
