/*
 * Wraps a game drawer ad created through ProxyManager and fans its drawer extend and shrink events
 * out to a list of listeners. Ad lifecycle callbacks (ready, show, click, close, failure) go only
 * to the listener given to the constructor, through a wrapper fixed at creation. Drawer status
 * events reach every listener in mDrawerStatusListeners, but only when the implementation is an
 * InterGameDrawerAd. That is because the constructor registers one bridging callback on it through
 * drawerStatusListener. The static rect and top helpers delegate straight to InterGameDrawerAd and
 * need no instance.
 */
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.graphics.Rect;
import android.util.Log;

import com.heytap.msp.mobad.api.ProxyManager;
import com.heytap.msp.mobad.api.listener.IGameDrawerAdListener;
import com.ixtavio.cmn.an.ext.StringTool;
import com.ixtavio.mobad.ad.IShowAd;
import com.ixtavio.mobad.ad.boxad.IGameDrawerAd;
import com.ixtavio.mobad.gamedrawer.InterGameDrawerAd;

import java.util.ArrayList;
import java.util.List;

public class GameDrawerAd {
    private static final String TAG = "GameDrawerAd";
    private List<IGameDrawerAdListener> mDrawerStatusListeners;
    private IGameDrawerAd mGameDrawerImpl;

    public GameDrawerAd(Activity activity, String posId, IGameDrawerAdListener listener) {
        // The list is made before the argument check, so addOnDrawerStatusListenerInAd still works
        // when construction fails. Listeners added in that case are never called, since no bridge
        // is registered.
        this.mDrawerStatusListeners = new ArrayList<>();
        if (activity == null || StringTool.isNullOrEmpty(posId)) {
            Log.e(TAG, "GameDrawerAd Constructor param activity and posId can't be null.");
            return;
        }
        this.mGameDrawerImpl = ProxyManager.getInstance().createGameDrawerAd(activity, posId, new GameDrawerAdListenerWrapper(listener));
        // The constructor's listener is registered first; a null listener is not stored, so the
        // loops below never meet it.
        if (listener != null) {
            addOnDrawerStatusListenerInAd(listener);
        }
        drawerStatusListener();
    }

    public static Rect getAdRect() {
        return InterGameDrawerAd.getAdRect();
    }

    public static Rect getAdButtonRect() {
        return InterGameDrawerAd.getAdButtonRect();
    }

    public static int getTop(int top) {
        // Forwards to InterGameDrawerAd.setTop and returns its result unchanged.
        return InterGameDrawerAd.setTop(top);
    }

    public void show() {
        if (this.mGameDrawerImpl != null) {
            this.mGameDrawerImpl.show();
        }
    }

    public void setCoordination(int y) {
        if (this.mGameDrawerImpl != null) {
            this.mGameDrawerImpl.setCoordination(y);
        }
    }

    public void hide() {
        if (this.mGameDrawerImpl != null) {
            this.mGameDrawerImpl.hide();
        }
    }

    public void destroyAd() {
        if (this.mGameDrawerImpl != null) {
            this.mGameDrawerImpl.destroyAd();
        }
    }

    /**
     * Skips a listener already in the list by equals, so adding the same one twice still gives one
     * call per event. A null argument is not rejected on this path.
     */
    public void addOnDrawerStatusListenerInAd(IGameDrawerAdListener listener) {
        if (!this.mDrawerStatusListeners.contains(listener)) {
            this.mDrawerStatusListeners.add(listener);
        }
    }

    public void drawerStatusListener() {
        // Does nothing when no implementation was created or it is not an InterGameDrawerAd. The
        // callback reads the live list on each event, so listeners added after this call are still
        // reached.
        if (this.mGameDrawerImpl != null && (this.mGameDrawerImpl instanceof InterGameDrawerAd)) {
            ((InterGameDrawerAd) this.mGameDrawerImpl).addOnDrawerStatusListenerInAd(new InterGameDrawerAd.OnDrawerStatusListenerInAd() {
                public void onDrawerExtendInAd() {
                    for (IGameDrawerAdListener mDrawerStatusListener : GameDrawerAd.this.mDrawerStatusListeners) {
                        mDrawerStatusListener.onDrawerExtendInAd();
                    }
                }

                public void onDrawerShrinkInAd() {
                    for (IGameDrawerAdListener mDrawerStatusListener : GameDrawerAd.this.mDrawerStatusListeners) {
                        mDrawerStatusListener.onDrawerShrinkInAd();
                    }
                }
            });
        }
    }

    public static final class GameDrawerAdListenerWrapper implements IShowAd.IShowAdListener {
        private IGameDrawerAdListener mApiListener;

        public GameDrawerAdListenerWrapper(IGameDrawerAdListener apiListener) {
            this.mApiListener = apiListener;
        }

        /**
         * Reports a failure twice to the same listener: first with the code and message, then with
         * the message alone.
         */
        public void onAdFailed(int errorCode, String errorMsg) {
            if (this.mApiListener != null) {
                this.mApiListener.onAdFailed(errorCode, errorMsg);
                this.mApiListener.onAdFailed(errorMsg);
            }
        }

        public void onAdReady() {
            if (this.mApiListener != null) {
                this.mApiListener.onAdReady();
            }
        }

        public void onAdShow(String s) {
            if (this.mApiListener != null) {
                this.mApiListener.onAdShow();
            }
        }

        public void onAdClick(long l) {
            if (this.mApiListener != null) {
                this.mApiListener.onAdClick();
            }
        }

        public void onAdClose() {
            if (this.mApiListener != null) {
                this.mApiListener.onAdClose();
            }
        }
    }
}
