// Stand-in for the ad SDK's video template state base (renderer): keeps the state, reports nothing.
package com.ixtavio.mobad.template.state;

import com.ixtavio.mobad.template.IAdTemplate;

import java.util.Map;

public abstract class VideoTemplateState implements IAdTemplate {
    protected IAdTemplate.ActionListener mListener;
    private int mState;

    public VideoTemplateState(int screenDirection) { }

    public abstract void doEnd();
    public abstract boolean doStart();
    public abstract boolean doStop();

    public int getTemplateId() { return 0; }
    public void start() { doStart(); }
    public void stop() { doStop(); }
    public void destroy() { mState = 8; doEnd(); }
    public void setListener(IAdTemplate.ActionListener listener) { mListener = listener; }

    protected int currentState() { return mState; }
    protected void onShow(Map<String, String> extras) { }
    protected void onShowFocus(Map<String, String> extras) { }
    protected void onProgress(int current, long duration) { }
    protected void onResume(int current, long duration) { }
    protected void onPause(int current, long duration) { }
    protected void onComplete() { }
    protected void onRenderSuccess() { }
    protected void onRenderFailed(int code) { }
    protected void startInter() { }
    protected void stopInter() { }
}
