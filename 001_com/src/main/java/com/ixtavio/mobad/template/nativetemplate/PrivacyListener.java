/*
 * An adapter that gives each of these template action callbacks an empty body, so a subclass
 * overrides only the events it cares about and silently drops the rest. No method here keeps state
 * or passes anything on, and the class is abstract, so it is only used through a subclass.
 */
package com.ixtavio.mobad.template.nativetemplate;

import android.view.View;

import com.ixtavio.mobad.template.IAdTemplate;
import com.ixtavio.mobad.template.api.params.TemplateClickInfo;

import java.util.Map;

/**
 * Any callback left unoverridden receives its views, offsets, progress values or extras and
 * discards them.
 */
public abstract class PrivacyListener implements IAdTemplate.ActionListener {

    @Override
    public void onRenderSuccess() {

    }

    @Override
    public void onRenderFail(int errorcode) {

    }

    @Override
    public void onShow(Map<String, String> extras) {

    }

    @Override
    public void onError(Map<String, String> extras) {

    }

    @Override
    public void onVideoClick(View view, int[] clickOffsets) {

    }

    @Override
    public void onBtnClick(View view, int[] clickOffsets) {

    }

    @Override
    public void onSoundClick(View view, int[] clickOffsets, boolean on) {

    }

    @Override
    public void onFeedBackClick(View view, int[] clickOffsets) {

    }

    @Override
    public void onVIPClick(View view, int[] clickOffsets) {

    }

    @Override
    public void onExtClick(View view, int[] clickOffsets) {

    }

    /**
     * Progress updates arrive as a pair of current position and total play time; the default drops
     * both.
     */
    @Override
    public void onProcess(long process, long totalPlayTime) {

    }

    /**
     * Status changes carry both the new status and an extras map, and both are ignored unless
     * overridden.
     */
    @Override
    public void onStatusChange(IAdTemplate.TemplateStatus templateStatus, Map<String, String> extras) {

    }

    @Override
    public void onCloseClick(View view, int[] clickOffsets) {

    }

    @Override
    public void onTemplateClick(TemplateClickInfo templateClickInfo) {

    }

    @Override
    public void onShake(int[] clickOffsets) {

    }

    @Override
    public void onInteractionClick(int interactionType, int[] clickOffsets) {

    }

    @Override
    public void onComplete(long process, long totalPlayTime) {

    }

    @Override
    public void onPause(long process, long totalPlayTime) {

    }

    @Override
    public void onResume(long process, long totalPlayTime) {

    }

    @Override
    public void onInteractiveClick(View view, int[] clickOffsets) {


    }

    @Override
    public void onEndPageExtClick(View view, int[] clickOffsets) {

    }

    @Override
    public void onEndPageBtnClick(View view, int[] clickOffsets) {

    }

    @Override
    public void onEndPageShake(int[] clickOffsets) {
    }

    /**
     * Intercepted mock events are ignored by default, including the flag saying whether the event
     * fires only once.
     */
    @Override
    public void onMockEventIntercepted(View view, int eventType, boolean isTriggerOnce) {

    }

    /**
     * A failed bitmap decode is not reported anywhere unless a subclass overrides this.
     */
    @Override
    public void onDecodeBitmapFailed(int errorCode) {
    }
}
