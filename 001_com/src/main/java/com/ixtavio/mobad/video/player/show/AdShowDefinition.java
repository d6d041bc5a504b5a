/*
 * Holds the fixed set of templates, helpers and flags used to show one ad, built through the
 * nested Builder. The builder takes the main template, dialog template and feedback manager up
 * front and collects the optional parts through chained setters. build then copies every value
 * into final fields. Later, destroy releases the held parts in one call.
 */
package com.ixtavio.mobad.video.player.show;

import androidx.annotation.Nullable;

import com.ixtavio.mobad.template.IAdTemplate;
import com.ixtavio.mobad.ui.feedback.FeedBackManager;
import com.ixtavio.mobad.video.player.DialogTemplate;
import com.ixtavio.mobad.video.player.interactive.InteractiveCover;
import com.ixtavio.mobad.video.player.interactive.tt.ILightInteractive;
import com.ixtavio.mobad.video.player.interactive.tt.ITTLightData;

public class AdShowDefinition {
    @Nullable
    public final IAdTemplate adTemplate;
    @Nullable
    public final DialogTemplate dialogTemplate;
    @Nullable
    public final IAdTemplate loadingTemplate;
    @Nullable
    public final FeedBackManager feedBackManager;

    @Nullable
    public final IAdTemplate endPageTemplate;

    /**
     * Filled from the builder's setInterstitialRetainTemplate, not from a setter of the same name.
     */
    @Nullable
    public final IAdTemplate interstitialDialog;

    /**
     * Defaults to false unless setWarnForStreamPlay(true) is called.
     */
    public final boolean warnForStreamPlay;

    /**
     * Defaults to true unless setPauseWhenVideoClick(false) is called.
     */
    public final boolean pauseWhenVideoClick;

    @Nullable
    public final InteractiveCover interactiveCover;

    @Nullable
    public final ILightInteractive<ITTLightData> ttInteractive;

    /**
     * 释放内部持有的资源
     */
    public void destroy(){
        // Calls destroy on each of these six members that is non-null; loadingTemplate and
        // ttInteractive are not released here.
        if (feedBackManager != null) feedBackManager.destroy();
        if (adTemplate != null) adTemplate.destroy();
        if (dialogTemplate != null) dialogTemplate.destroy();
        if (endPageTemplate != null) endPageTemplate.destroy();
        if (interstitialDialog != null) interstitialDialog.destroy();
        if (interactiveCover != null) interactiveCover.destroy();
    }

    /**
     * Private, so instances come only from Builder.build, and every field is copied from the
     * builder as it stands at that moment.
     */
    private AdShowDefinition(Builder builder) {
        adTemplate = builder.mAdTemplate;
        dialogTemplate = builder.mDialogTemplate;
        loadingTemplate = builder.mLoadTemplate;
        feedBackManager = builder.mFeedBackManager;
        endPageTemplate = builder.mEndPageTemplate;
        interstitialDialog = builder.mInterRetainEndPage;
        warnForStreamPlay = builder.mWarnForStreamPlay;
        pauseWhenVideoClick = builder.mPauseWhenVideoClick;
        interactiveCover = builder.mInteractiveCover;
        ttInteractive = builder.mTtInteractive;
    }

    /**
     * Setters return the same builder for chaining. Each build call makes a new AdShowDefinition,
     * and later setter calls do not change objects already built, since their values were copied
     * into final fields.
     */
    public static class Builder{
        @Nullable
        private IAdTemplate mAdTemplate;
        @Nullable
        private DialogTemplate mDialogTemplate;

        @Nullable
        private FeedBackManager mFeedBackManager;

        @Nullable
        private IAdTemplate mEndPageTemplate = null;

        @Nullable
        private IAdTemplate mInterRetainEndPage = null;

        @Nullable
        private InteractiveCover mInteractiveCover = null;

        @Nullable
        private IAdTemplate mLoadTemplate;

        private boolean mWarnForStreamPlay = false;

        private boolean mPauseWhenVideoClick = true;

        @Nullable
        public ILightInteractive<ITTLightData> mTtInteractive;

        /**
         * The three core parts are given here and each may be null. All other parts start as null,
         * and the flags start at their defaults.
         */
        public Builder(@Nullable IAdTemplate adTemplate
                ,@Nullable DialogTemplate dialogTemplate
                ,@Nullable FeedBackManager feedBackManager){
            this.mAdTemplate = adTemplate;
            this.mDialogTemplate = dialogTemplate;
            this.mFeedBackManager = feedBackManager;
        }

        public AdShowDefinition build(){
            return new AdShowDefinition(this);
        }

        /**
         * Passing null clears an end page set earlier.
         */
        public Builder setEndPageTemplate(IAdTemplate endPageTemplate) {
            mEndPageTemplate = endPageTemplate;
            return this;
        }

        public Builder setInteractiveCover(InteractiveCover interactiveCover) {
            mInteractiveCover = interactiveCover;
            return this;
        }

        public Builder setInterstitialRetainTemplate(IAdTemplate retainTemplate) {
            mInterRetainEndPage = retainTemplate;
            return this;
        }

        public Builder setLoadTemplate(@Nullable IAdTemplate loadTemplate) {
            this.mLoadTemplate = loadTemplate;
            return this;
        }

        public Builder setPauseWhenVideoClick(boolean needPause){
            mPauseWhenVideoClick = needPause;
            return this;
        }

        public Builder setTtInteractive(@Nullable ILightInteractive<ITTLightData> interactive){
            mTtInteractive = interactive;
            return this;
        }

        public Builder setWarnForStreamPlay(boolean needWarn){
            mWarnForStreamPlay = needWarn;
            return this;
        }
    }
}
