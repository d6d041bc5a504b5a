package com.ixtavio.mobad.template;

import android.view.View;

import com.ixtavio.mobad.template.api.params.TemplateClickInfo;
import com.ixtavio.mobad.template.data.ShowDataBuilder;

import java.util.Map;

/**
 * Define the ad template.
 */
public interface IAdTemplate {

    /**
     * Lifecycle and display states passed to ActionListener.onStatusChange together with a string
     * map.
     */
    enum TemplateStatus {
        E_COMMERCE_DIALOG_SHOW, // e-commerce card is display
        AD_VISIBLE_RESUME, // ad is visible, start requesting for e-commerce status
        E_COMMERCE_DIALOG_CLOSE, // e-commerce card is closed
        /**
         * Reported when the ad, shown as a feed item, is exposed.
         */
        FEED_ITEM_EXPOSE
    }

    /**
     * Return the template id.
     */
    int getTemplateId();

    /**
     * Render the template with the ad data.
     * 
     * @param showDataBuilder
     */
    void render(ShowDataBuilder showDataBuilder);

    /**
     * Start video playback here.
     */
    void start();

    /**
     * Stop video playback here.
     */
    void stop();

    /**
     * destroy template.
     */
    void destroy();

    View getAdView();

    void setListener(ActionListener actionListener);

    /**
     * Template action listener
     */
    interface ActionListener {

        /**
         * Keys in the map passed to onError, so the error type, code and message can be read
         * apart.
         */
        String ERROR_TYPE = "errType";

        String ERROR_CODE = "errCode";

        String ERROR_MSG = "errMsg";

        /**
         * Extra key carrying the interactive mode of the template.
         */
        String EXTRA_TEMPLATE_INTERACTIVE_MODE = "template_interactive_mode";

        String ERROR_FEEDS_VIDEO = "errFeedsVideo";

        /**
         * Stands for a process duration that is not known; it is negative, so it can't be taken
         * for a real length.
         */
        int UNKNOWN_PROCESS_DURATION = -1;

        /**
         * Render error codes for onRenderFail, numbered 1 to 4.
         */
        int ERROR_RENDER_NULL_DATA = 1;

        int ERROR_RENDER_INTERACTIVE_LOAD_TIMEOUT = 2;

        int ERROR_RENDER_INTERACTIVE_LOAD_FAIL = 3;

        int ERROR_RENDER_INTERACTIVE_RESOURCE_FAIL = 4;

        /**
         * Playback error codes, numbered 5 to 9, following on from the render codes so that no two
         * codes clash.
         */
        int ERROR_PLAY_UNKNOWN_ERROR = 5;

        int ERROR_PLAY_SOURCE_EXCEPTION = 6;

        int ERROR_PLAY_RENDERER_EXCEPTION = 7;

        int ERROR_PLAY_UNEXPECTED_EXCEPTION = 8;

        int ERROR_PLAY_ZK_EXCEPTION = 9;

        /**
         * Click types for onInteractionClick. Values 5 and 6 are not defined here, so new types
         * must not assume the numbers run without gaps.
         */
        int TYPE_INTERACTION_FORWARD = 0;

        int TYPE_INTERACTION_TILT = 1;

        int TYPE_INTERACTION_RETAIN_CLOSE = 2;

        int TYPE_INTERACTION_RETAIN_CLICK = 3;

        int TYPE_INTERACTION_INTER_QUIT_CLICK = 4;

        /**
         * Kept only so the old value 7 is still recognised; E-commerce close events use 9 or 10.
         */
        @Deprecated
        int TYPE_INTERACTION_E_COMMERCE_DIALOG_BTN_CLOSE = 7;

        int TYPE_INTERACTION_E_COMMERCE_DIALOG_BTN_CLICK = 8;

        int TYPE_INTERACTION_E_COMMERCE_DIALOG_CLOSE = 9;

        int TYPE_INTERACTION_E_COMMERCE_DIALOG_AUTO_CLOSE = 10;

        int TYPE_INTERACTION_GIFTBOX = 11;

        /**
         * Template interactive ready;
         */
        void onRenderSuccess();

        /**
         * Decode bitmap failed.
         */
        void onDecodeBitmapFailed(int height);

        /**
         * Template interactive failed;
         * 
         * @param errorCode
         */
        void onRenderFail(int errorCode);

        /**
         * Trigger when show in template.
         */
        void onShow(Map<String, String> data);

        /**
         * Reports a change of TemplateStatus; the map carries extra values for that status.
         */
        void onStatusChange(TemplateStatus templateStatus, Map<String, String> map);

        /**
         * Trigger when sound clicked.
         * 
         * @param isSilence
         */
        void onSoundClick(View tabView, int[] location, boolean isSilence);

        /**
         * Trigger when endpage shaken.
         */
        void onEndPageShake(int[] location);

        /**
         * Trigger when endpage ext area clicked.
         */
        void onEndPageExtClick(View viewRoot, int[] location);

        /**
         * Trigger when endpage btn clicked.
         */
        void onEndPageBtnClick(View tabView, int[] location);

        /**
         * Trigger when close clicked.
         */
        void onCloseClick(View closeView, int[] location);

        /**
         * Trigger when ext area clicked.
         */
        void onExtClick(View viewRoot, int[] location);

        /**
         * Trigger when video clicked.
         */
        void onVideoClick(View viewRoot, int[] location);

        /**
         * Trigger when btn clicked.
         */
        void onBtnClick(View viewRoot, int[] location);

        /**
         * Trigger when shake clicked.
         */
        void onShake(int[] location);

        /**
         * Trigger when interactive error happened.
         */
        void onError(Map<String, String> msg);

        /**
         * Trigger when interactive paused.
         * 
         * @param position current position.
         * @param duration total video duration.
         */
        void onPause(long position, long duration);

        /**
         * Trigger when interactive resumed.
         * 
         * @param position current position
         * @param duration total video duration.
         */
        void onResume(long position, long duration);

        /**
         * Trigger when interactive completed.
         * 
         * @param position current position
         * @param duration total video duration.
         */
        void onComplete(long position, long duration);

        /**
         * Trigger when interactive processed.
         * 
         * @param position current position
         * @param duration total video duration.
         */
        void onProcess(long position, long duration);

        /**
         * Trigger when VIP area clicked.
         */
        void onVIPClick(View viewRoot, int[] location);

        /**
         * Trigger when permission clicked.
         */
        void onAppPermissionClick(View tabView, int[] location);

        /**
         * Trigger when introduce clicked.
         */
        void onAppIntroduceClick(View tabView, int[] location);

        /**
         * Trigger when app safe clicked.
         */
        void onAppSafeClick(View tabView, int[] location);

        /**
         * Trigger when feedback clicked.
         */
        void onFeedBackClick(View tabView, int[] location);

        /**
         * Trigger with the whole click info of a template click.
         */
        void onTemplateClick(TemplateClickInfo templateClickInfo);

        /**
         * Trigger when the interactive area is clicked.
         */
        void onInteractiveClick(View tabView, int[] location);

        /**
         * Trigger when interaction clicked
         * 
         * @param clickType click type
         * @param params click params
         */
        void onInteractionClick(int clickType, int[] params);

        /**
         * report ads intercepting user events
         * 
         * @param view customView
         * @param currentMode current mode value
         */
        void onMockEventIntercepted(View view, int currentMode, boolean success);
    }

}
