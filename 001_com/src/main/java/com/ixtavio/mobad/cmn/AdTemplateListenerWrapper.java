package com.ixtavio.mobad.cmn;

import android.view.View;

import com.ixtavio.mobad.template.IAdTemplate;
import com.ixtavio.mobad.template.api.params.TemplateClickInfo;

import java.util.Map;

/**
 * Turns the callbacks of one item's template into the game template's per-index callbacks: the
 * item's show, button click, close, failed decode and intercepted mock events are passed on with
 * the item's index; the other callbacks have no game counterpart.
 */
public class AdTemplateListenerWrapper implements IAdTemplate.ActionListener {
    private final IGameAdTemplate.IGameActionListener mListener;
    private final int mIndexTag;

    public AdTemplateListenerWrapper(IGameAdTemplate.IGameActionListener listener, int indexTag) {
        this.mListener = listener;
        this.mIndexTag = indexTag;
    }

    @Override
    public void onRenderSuccess() {
    }

    @Override
    public void onDecodeBitmapFailed(int errorCode) {
        if (mListener != null) {
            mListener.onDecodeBitmapFailed(errorCode, mIndexTag);
        }
    }

    @Override
    public void onRenderFail(int errorCode) {
    }

    @Override
    public void onShow(Map<String, String> data) {
        if (mListener != null) {
            mListener.onItemShow(null, mIndexTag, data);
        }
    }

    @Override
    public void onStatusChange(IAdTemplate.TemplateStatus templateStatus, Map<String, String> map) {
    }

    @Override
    public void onSoundClick(View tabView, int[] location, boolean isSilence) {
    }

    @Override
    public void onEndPageShake(int[] location) {
    }

    @Override
    public void onEndPageExtClick(View viewRoot, int[] location) {
    }

    @Override
    public void onEndPageBtnClick(View tabView, int[] location) {
    }

    @Override
    public void onCloseClick(View closeView, int[] location) {
        if (mListener != null) {
            mListener.onBackClick(false, closeView, location);
        }
    }

    @Override
    public void onExtClick(View viewRoot, int[] location) {
    }

    @Override
    public void onVideoClick(View viewRoot, int[] location) {
    }

    @Override
    public void onBtnClick(View viewRoot, int[] location) {
        if (mListener != null) {
            mListener.onBtnClick(viewRoot, location, mIndexTag);
        }
    }

    @Override
    public void onShake(int[] location) {
    }

    @Override
    public void onError(Map<String, String> msg) {
    }

    @Override
    public void onPause(long position, long duration) {
    }

    @Override
    public void onResume(long position, long duration) {
    }

    @Override
    public void onComplete(long position, long duration) {
    }

    @Override
    public void onProcess(long position, long duration) {
    }

    @Override
    public void onVIPClick(View viewRoot, int[] location) {
    }

    @Override
    public void onAppPermissionClick(View tabView, int[] location) {
    }

    @Override
    public void onAppIntroduceClick(View tabView, int[] location) {
    }

    @Override
    public void onAppSafeClick(View tabView, int[] location) {
    }

    @Override
    public void onFeedBackClick(View tabView, int[] location) {
    }

    @Override
    public void onTemplateClick(TemplateClickInfo templateClickInfo) {
    }

    @Override
    public void onInteractiveClick(View tabView, int[] location) {
    }

    @Override
    public void onInteractionClick(int clickType, int[] params) {
    }

    @Override
    public void onMockEventIntercepted(View view, int currentMode, boolean success) {
        if (mListener != null) {
            mListener.onMockEventIntercepted(view, currentMode, success);
        }
    }
}
