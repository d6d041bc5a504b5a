package com.ixtavio.mobad.ad.nativead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.ixtavio.mobad.ad.IRank;

import java.util.List;

/**
 * One loaded native (self-rendered) ad: its texts and files for the host to draw, and the binding
 * of the host's views for clicks, exposure, media and the compliance links.
 */
public interface INativeAdvanceData extends IRank {

    /**
     * Click and close of a compliance view (privacy, permission or app description link).
     */
    interface IComplianceViewListener {
        void onClick(View view);

        void onClose();
    }

    void bindToComplianceView(Context context, List<View> complianceClickViewList, IComplianceViewListener complianceClickViewListener,
                              List<View> complianceShowViewList, IComplianceViewListener complianceShowViewListener);

    void bindToComplianceView(Context context, List<View> complianceClickViewList, IComplianceViewListener complianceClickViewListener,
                              List<View> complianceShowViewList, IComplianceViewListener complianceShowViewListener,
                              List<View> complianceSdkDescViewList, IComplianceViewListener complianceSdkDescViewListener);

    void bindMediaView(Context context, FrameLayout mediaContainer, INativeAdvanceMediaListener listener);

    void bindToView(Context context, FrameLayout containerView, NativeAdvanceParams params, List<View> clickView, List<View> creativeViewList);

    boolean isAdValid();

    void pauseVideo();

    void resumeVideo();

    void release();

    IComplianceInfo getComplianceInfo();

    void setInteractListener(INativeAdvanceInteractListener listener);

    boolean canIUse(String feature);

    int getContentType();

    int getCreativeType();

    String getTitle();

    String getDesc();

    List<INativeAdFile> getVideoFiles();

    int getVideoDuration();

    List<INativeAdFile> getIconFiles();

    List<INativeAdFile> getImgFiles();

    INativeAdFile getLogoFile();

    String getExtra();

    String getClickBnText();

    String getBidId();
}
