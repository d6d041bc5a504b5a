package com.nearme.play.sdk.utils;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;

import com.nearme.common.util.AppUtil;
import com.nearme.play.log.QGLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Devices with a second (cover) screen that games are remapped to when the device is folded. The
 * device counts as such when it has a built-in display besides the default one; it is on the
 * second screen while the default display is off.
 */
public class RemapCardHelper {
    private static final String TAG = "RemapCardHelper";

    /** Fold modes handed to the listeners. */
    public static final int MODE_FOLDED = 0;
    public static final int MODE_UNFOLDED = 1;

    private final List<FoldingStatusListener> mListeners = new CopyOnWriteArrayList<>();
    private DisplayManager.DisplayListener mDisplayListener;

    public interface FoldingStatusListener {
        void onChange(int newMode);
    }

    private static class Holder {
        private static final RemapCardHelper INSTANCE = new RemapCardHelper();
    }

    public static RemapCardHelper getInstance() {
        return Holder.INSTANCE;
    }

    private DisplayManager getDisplayManager() {
        Context context = AppUtil.getAppContext();
        return context == null ? null : (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
    }

    public boolean isRemapDisplay() {
        DisplayManager dm = getDisplayManager();
        if (dm == null) {
            return false;
        }
        for (Display display : dm.getDisplays()) {
            if (display.getDisplayId() != Display.DEFAULT_DISPLAY
                    && (display.getFlags() & Display.FLAG_PRESENTATION) == 0
                    && (display.getFlags() & Display.FLAG_PRIVATE) == 0) {
                return true;
            }
        }
        return false;
    }

    public boolean isOnRemapSecondDisplay() {
        if (!isRemapDisplay()) {
            return false;
        }
        Display display = getDisplayManager().getDisplay(Display.DEFAULT_DISPLAY);
        return display != null && display.getState() == Display.STATE_OFF;
    }

    /**
     * MODE_FOLDED or MODE_UNFOLDED on these devices, -1 on others.
     */
    public int queryFoldStatus() {
        if (!isRemapDisplay()) {
            return -1;
        }
        return isOnRemapSecondDisplay() ? MODE_FOLDED : MODE_UNFOLDED;
    }

    /**
     * Whether the game can run on the second screen itself; these devices hand it to the card
     * service instead.
     */
    public boolean isSupportSubDirectDisplay() {
        return false;
    }

    public void addFoldStateListener(FoldingStatusListener listener) {
        if (listener == null || mListeners.contains(listener)) {
            return;
        }
        mListeners.add(listener);
        DisplayManager dm = getDisplayManager();
        if (mDisplayListener == null && dm != null) {
            mDisplayListener = new DisplayManager.DisplayListener() {
                @Override
                public void onDisplayAdded(int displayId) {
                }

                @Override
                public void onDisplayRemoved(int displayId) {
                }

                @Override
                public void onDisplayChanged(int displayId) {
                    if (displayId != Display.DEFAULT_DISPLAY) {
                        return;
                    }
                    int mode = isOnRemapSecondDisplay() ? MODE_FOLDED : MODE_UNFOLDED;
                    QGLog.d(TAG, "fold mode changed: " + mode);
                    for (FoldingStatusListener l : mListeners) {
                        l.onChange(mode);
                    }
                }
            };
            dm.registerDisplayListener(mDisplayListener, new Handler(Looper.getMainLooper()));
        }
    }

    public void clearFoldListener() {
        mListeners.clear();
        DisplayManager dm = getDisplayManager();
        if (mDisplayListener != null && dm != null) {
            dm.unregisterDisplayListener(mDisplayListener);
        }
        mDisplayListener = null;
    }
}
