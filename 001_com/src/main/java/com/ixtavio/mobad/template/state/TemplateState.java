package com.ixtavio.mobad.template.state;

import android.view.View;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.template.IAdTemplate;

import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Base of a template: keeps its state and hands its events to the template's listener. The state
 * numbers follow the templates' own checks: 8 is destroyed (nothing is reported after it), 6 and
 * 7 end the play (complete, error).
 */
public abstract class TemplateState implements IAdTemplate {
    private static final String TAG = "TemplateState";
    protected static final int STATE_INIT = 0;
    protected static final int STATE_RENDERED = 1;
    protected static final int STATE_RENDER_FAILED = 2;
    protected static final int STATE_STARTED = 3;
    protected static final int STATE_RESUMED = 4;
    protected static final int STATE_PAUSED = 5;
    protected static final int STATE_COMPLETED = 6;
    protected static final int STATE_ERROR = 7;
    protected static final int STATE_DESTROYED = 8;

    protected IAdTemplate.ActionListener mListener;
    private final int mTemplateId;
    private volatile int mState = STATE_INIT;
    private long mPosition;
    private long mDuration;

    public TemplateState(int templateId) {
        mTemplateId = templateId;
    }

    public abstract boolean doStart();

    public abstract boolean doStop();

    public abstract void doEnd();

    @Override
    public int getTemplateId() {
        return mTemplateId;
    }

    @Override
    public void setListener(IAdTemplate.ActionListener listener) {
        mListener = listener;
    }

    @Override
    public void start() {
        if (mState != STATE_DESTROYED && doStart()) {
            mState = STATE_STARTED;
        }
    }

    @Override
    public void stop() {
        if (mState != STATE_DESTROYED && doStop()) {
            mState = STATE_PAUSED;
        }
    }

    @Override
    public void destroy() {
        if (mState == STATE_DESTROYED) {
            return;
        }
        mState = STATE_DESTROYED;
        doEnd();
    }

    protected int currentState() {
        return mState;
    }

    /**
     * The listener to report to; none once the template is destroyed.
     */
    private IAdTemplate.ActionListener listener() {
        return mState == STATE_DESTROYED ? null : mListener;
    }

    protected void onRenderSuccess() {
        IAdTemplate.ActionListener listener = listener();
        if (listener != null) {
            mState = STATE_RENDERED;
            listener.onRenderSuccess();
        }
    }

    /**
     * Runs the template's last render step while it is not destroyed; success is reported when
     * that step answers true.
     */
    protected void onRenderSuccess(Callable<Boolean> lastStep) {
        if (mState == STATE_DESTROYED) {
            return;
        }
        try {
            if (lastStep == null || Boolean.TRUE.equals(lastStep.call())) {
                onRenderSuccess();
            }
        } catch (Exception e) {
            LogTool.w(TAG, "onRenderSuccess", e);
        }
    }

    protected void onRenderFailed(int code) {
        IAdTemplate.ActionListener listener = listener();
        mState = mState == STATE_DESTROYED ? mState : STATE_RENDER_FAILED;
        if (listener != null) {
            listener.onRenderFail(code);
        }
    }

    protected void onDecodeBitmapFailed(int code) {
        IAdTemplate.ActionListener listener = listener();
        if (listener != null) {
            listener.onDecodeBitmapFailed(code);
        }
    }

    protected void onShow(Map<String, String> data) {
        IAdTemplate.ActionListener listener = listener();
        if (listener != null) {
            listener.onShow(data);
        }
    }

    /**
     * Visible without the window's focus: reported as a show with the visibility values, as the
     * other views of the SDK do.
     */
    protected void onShowFocus(Map<String, String> data) {
        onShow(data);
    }

    /**
     * A template with an interaction (shake, tilt) starts and stops it here while it is visible.
     */
    protected void startInter() {
    }

    protected void stopInter() {
    }

    protected void onResume(long position, long duration) {
        IAdTemplate.ActionListener listener = listener();
        if (listener != null) {
            mState = STATE_RESUMED;
            listener.onResume(position, duration);
        }
    }

    protected void onPause(long position, long duration) {
        IAdTemplate.ActionListener listener = listener();
        if (listener != null) {
            mState = STATE_PAUSED;
            listener.onPause(position, duration);
        }
    }

    protected void onProgress(long position, long duration) {
        mPosition = position;
        mDuration = duration;
        IAdTemplate.ActionListener listener = listener();
        if (listener != null) {
            listener.onProcess(position, duration);
        }
    }

    /**
     * Reports the end of the play at the last progress reported.
     */
    protected void onComplete() {
        IAdTemplate.ActionListener listener = listener();
        if (listener != null) {
            mState = STATE_COMPLETED;
            listener.onComplete(mDuration > 0 ? mDuration : mPosition, mDuration);
        }
    }

    protected void onError(Map<String, String> msg) {
        IAdTemplate.ActionListener listener = listener();
        if (listener != null) {
            mState = STATE_ERROR;
            listener.onError(msg);
        }
    }

    protected void onClose(View view, int[] location) {
        IAdTemplate.ActionListener listener = listener();
        if (listener != null) {
            listener.onCloseClick(view, location);
        }
    }

    protected void onExtClick(View view, int[] location) {
        IAdTemplate.ActionListener listener = listener();
        if (listener != null) {
            listener.onExtClick(view, location);
        }
    }

    protected void onBtnClick(View view, int[] location) {
        IAdTemplate.ActionListener listener = listener();
        if (listener != null) {
            listener.onBtnClick(view, location);
        }
    }

    protected void onEndPageExtClick(View view, int[] location) {
        IAdTemplate.ActionListener listener = listener();
        if (listener != null) {
            listener.onEndPageExtClick(view, location);
        }
    }

    protected void onEndPageBtnClick(View view, int[] location) {
        IAdTemplate.ActionListener listener = listener();
        if (listener != null) {
            listener.onEndPageBtnClick(view, location);
        }
    }

    protected void onViewMockEvent(View view, int mockEvent, boolean fromInteract) {
        IAdTemplate.ActionListener listener = listener();
        if (listener != null) {
            listener.onMockEventIntercepted(view, mockEvent, fromInteract);
        }
    }
}
