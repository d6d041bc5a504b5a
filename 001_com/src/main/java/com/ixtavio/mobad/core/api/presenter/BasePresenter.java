package com.ixtavio.mobad.core.api.presenter;

/**
 * Base of the ad presenters; its listener hears an ad's show, click, close, process, render,
 * feedback and reward events.
 */
public abstract class BasePresenter {

    public interface IListener {
        void onClose();

        void onFeedBack();

        void onAdShow(String url);

        void onAdClick(long time);

        void onReward(Object... objs);

        void onShowFailed(int code, String msg);

        void onRenderSuccess();

        void onProcessStart();

        void onProcessError(String errMsg);

        void onProcessClose(long duration);

        void onProcessComplete();
    }
}
