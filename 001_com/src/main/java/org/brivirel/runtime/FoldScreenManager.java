package org.brivirel.runtime;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.brivirel.bridge.HybridView;
import org.brivirel.common.utils.DisplayUtil;
import org.brivirel.common.utils.FoldScreenUtil;

/**
 * Keeps apps usable on large screens: on an open fold device or a tablet, a phone-sized app is
 * shown at phone width in the middle (compatible display), and dialogs are resized when the
 * screen folds or unfolds.
 */
public class FoldScreenManager {
    /** getScreenFoldStatus: the fold device is open. */
    public static final int STATUS_UNFOLDED = 1;
    public static final int STATUS_FOLDED = 0;
    /** Phone width, in dp, that compatible display keeps. */
    private static final int COMPATIBLE_WIDTH_DP = 360;

    private static final FoldScreenManager INSTANCE = new FoldScreenManager();

    private final List<FoldScreenChangeListener> mListeners = new CopyOnWriteArrayList<>();
    private final List<Dialog> mDialogs = new CopyOnWriteArrayList<>();
    private int mLastStatus = -1;

    public interface FoldScreenChangeListener {
        void FoldScrennChange();
    }

    public static FoldScreenManager getInstance() {
        return INSTANCE;
    }

    public void addFoldScreenChangeListener(FoldScreenChangeListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeFoldScreenChangeListener(FoldScreenChangeListener listener) {
        mListeners.remove(listener);
    }

    public void addDialog(Dialog dialog) {
        if (dialog != null && !mDialogs.contains(dialog)) {
            mDialogs.add(dialog);
        }
    }

    public void removeDialog(Dialog dialog) {
        mDialogs.remove(dialog);
    }

    public int getScreenFoldStatus() {
        return FoldScreenUtil.getInstance().initFoldStatus();
    }

    /** Whether an app is shown at phone width on this open fold device. */
    public boolean needFoldScreenCompatibleDisplay(Context context) {
        return FoldScreenUtil.getInstance().isFoldDisplay() && !DisplayUtil.isForceFoldScreen();
    }

    /** Whether an app is shown at phone width on this tablet. */
    public boolean needPanScreenCompatibleDisplay(Context context) {
        return FoldScreenUtil.getInstance().isPanDisplay() && !DisplayUtil.isForceFoldScreen();
    }

    /** The margin on each side that keeps phone width, in pixels. */
    public int getCompatibleWidth() {
        Context context = Runtime.getInstance().getContext();
        int screenWidth = DisplayUtil.getScreenWidth(context);
        int phoneWidth = DisplayUtil.dip2Pixel(context, COMPATIBLE_WIDTH_DP);
        return Math.max(0, (screenWidth - phoneWidth) / 2);
    }

    /**
     * Called on a configuration change of the app's screen; when the screen folded or unfolded,
     * the open dialogs close (they were laid out for the old size) and the listeners are told.
     */
    public void judgeFoldScreenChange(Activity activity, HybridView view, boolean isWebView) {
        int status = getScreenFoldStatus();
        if (mLastStatus != -1 && status != mLastStatus) {
            for (Dialog dialog : mDialogs) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
            mDialogs.clear();
            for (FoldScreenChangeListener listener : mListeners) {
                listener.FoldScrennChange();
            }
        }
        mLastStatus = status;
    }
}
