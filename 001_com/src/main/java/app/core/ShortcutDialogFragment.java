/*
 * A dialog fragment that asks the user to add a game shortcut and reports how the dialog ends.
 * Callers configure it through the setters before show. onCreateDialog builds a
 * ShortcutConfirmDialog and loads the icon on the IO thread, blocking until it arrives. onClick
 * sends each button to the listener or to game collection, logs the outcome with
 * QGShortcutReporter and dismisses the dialog. show is skipped when the fragment manager has saved
 * its state or the fragment is already added.
 */
package app.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.nearme.instant.game.inter.PatformGameAbilityProvider;
import com.nearme.instant.game.runtime.GameProviderManager;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.InstantGameSDK;
import com.nearme.play.sdk.R;
import com.nearme.play.sdk.quitguide.IGameEngineHelper;
import com.nearme.play.sdk.shortcut.QGShortcutReporter;
import com.nearme.play.sdk.utils.IOUtil;
import com.nearme.play.sdk.utils.toast.ToastUtil;

import java.lang.reflect.Field;

public class ShortcutDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
    public static final String TAG = "ShortcutDialogFragmentImpl";
    /**
     * Falls back to getActivity in onClick and onCreateDialog when the caller did not set one.
     */
    public Activity activity;
    public ShortcutDialogListener listener;
    public GameShortcutManager.GameShortcutInfo shortcutInfo;
    /**
     * In quit mode the cancel button reads quit, a neutral button is added, and negative clicks
     * are reported as close.
     */
    public boolean quitMode;
    public String shortcutTitle;
    public ShortcutConfirmDialog dialog;
    public int source;

    public interface ShortcutDialogListener {
        void onResult(boolean success, boolean createSuccess);

        void onCancel(boolean createSuccess);
    }

    /**
     * Called through IOUtil.runBlockingOnIO with a corner radius of 36; needs shortcutInfo to be
     * non-null.
     */
    public final Bitmap loadIconBitmap(PatformGameAbilityProvider provider) {
        return provider.getIconBitmapWithCorner(activity, shortcutInfo.getIconUri(), 36.0F);
    }

    /**
     * Static accessors used by the anonymous show listener in onCreateDialog.
     */
    public static String getTitle(ShortcutDialogFragment fragment) {
        return fragment.shortcutTitle;
    }

    public static int getSource(ShortcutDialogFragment fragment) {
        return fragment.source;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setListener(ShortcutDialogListener listener) {
        this.listener = listener;
    }

    public void setQuitMode(boolean quitMode) {
        this.quitMode = quitMode;
    }

    public void setShortcutInfo(GameShortcutManager.GameShortcutInfo shortcutInfo) {
        this.shortcutInfo = shortcutInfo;
    }


    public void setShortcutTitle(String title) {
        this.shortcutTitle = title;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity == null) {
            activity = getActivity();
        }
        if (which == DialogInterface.BUTTON_POSITIVE) {
            IGameEngineHelper helper = InstantGameSDK.getGameEngineHelper();
            // When game collection is open, the positive button only collects the game, with a
            // toast unless the status is -1; no shortcut is installed and the listener is not
            // called.
            if (helper != null && helper.isGameCollectedOpen()) {
                int status = helper.collectGame();
                if (status != -1) {
                    ToastUtil.showToast(R.string.toast_des_collected_cp);
                }
            } else {
                //创建或更新快捷方式
                if (shortcutInfo != null) {
                    // With no shortcutInfo nothing is installed, but the listener is still told
                    // the result was positive.
                    GameShortcutManager.installShortcut(activity, shortcutInfo, source);
                }
                if (listener != null) {
                    // The second argument is quitMode, not an install outcome.
                    listener.onResult(true, quitMode);
                }
            }
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            // Reporting happens only when a listener is set; the flag sent is whether a shortcut
            // title is non-empty.
            if (listener != null) {
                listener.onResult(false, quitMode);
                if (quitMode) {
                    QGShortcutReporter.reportDialogClose(!TextUtils.isEmpty(shortcutTitle), source);
                } else {
                    QGShortcutReporter.reportDialogCancel(!TextUtils.isEmpty(shortcutTitle), source);
                }
            }
        } else {
            // Covers every other button, such as the neutral one added in quit mode, and always
            // reports a cancel.
            if (listener != null) {
                listener.onCancel(quitMode);
                QGShortcutReporter.reportDialogCancel(!TextUtils.isEmpty(shortcutTitle), source);
            }
        }
        // Runs for every button; the state-loss variant avoids an exception if the host state was
        // already saved.
        dismissAllowingStateLoss();
    }

    @SuppressLint("StringFormatMatches")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (activity == null) {
            activity = getActivity();
        }
        String message = getString(com.nearme.instant.quickgame.R.string.qq_xame_shortcut_msg);
        int cancelId = quitMode ? com.nearme.instant.quickgame.R.string.qg_dlg_btn_quit
                : com.nearme.instant.quickgame.R.string.qg_dlg_shortcut_cancel;
        dialog = new ShortcutConfirmDialog(activity, quitMode);
        dialog.setTitle(com.nearme.instant.quickgame.R.string.qg_dlg_shortcut_title);
        dialog.setMessageText(message);
        dialog.setShortcutTitle(shortcutTitle);
        dialog.setButtonRes(DialogInterface.BUTTON_POSITIVE, com.nearme.instant.quickgame.R.string.qg_dlg_shortcut_ok, this);
        dialog.setButtonRes(DialogInterface.BUTTON_NEGATIVE, cancelId, this);
        if (quitMode) {
            // The neutral button has null text, and it is added only in quit mode.
            dialog.setButtonText(DialogInterface.BUTTON_NEUTRAL, null, this);
        }
        if (shortcutInfo != null) {
            PatformGameAbilityProvider provider = (PatformGameAbilityProvider) GameProviderManager.getDefault().getProvider("PatformGameAbilityProvider");
            Bitmap bitmap = null;
            if (provider != null) {
                // Blocks the calling thread until the icon loads; a null result leaves the icon
                // unset.
                bitmap = IOUtil.runBlockingOnIO(() -> loadIconBitmap(provider));
            }
            if (bitmap != null) {
                dialog.setIconBitmap(bitmap);
            }
            dialog.setAppName(shortcutInfo.getName());
        }
        // Both the dialog and the fragment are made non-cancelable, so dismissal goes through
        // onClick.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                QGShortcutReporter.reportDialogShow(!TextUtils.isEmpty(getTitle(ShortcutDialogFragment.this)), getSource(ShortcutDialogFragment.this));
            }
        });
        setCancelable(false);
        return dialog;
    }

    /**
     * 当前是否已经保存FragmentAgentState
     *
     * @return true:已经保存了，不允许commit
     */
    public boolean isStateSaved(FragmentManager manager) {
        // Reads the private mStateSaved field of the manager's own class by reflection;
        // getDeclaredField does not search superclasses, and any failure returns false so show
        // proceeds.
        try {
            Field mStateSavedField = manager.getClass().getDeclaredField("mStateSaved");
            mStateSavedField.setAccessible(true);
            return mStateSavedField.getBoolean(manager);
        } catch (Throwable e) {
            return false;
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Returns early to avoid showing twice or committing after the state is saved; exceptions
        // from super.show are logged and swallowed.
        if (isStateSaved(manager) || isAdded()) {
            return;
        }
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            QGLog.d("GameActivity", "show ex=" + e.getMessage());
        }
    }
}
