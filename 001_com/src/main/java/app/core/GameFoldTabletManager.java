/*
 * Fits an instant game's view to foldable and tablet screens by padding it to a 16:9 frame,
 * removes that padding again, offers a restart dialog and reads the device's folding-mode setting.
 * adjustGameViewSize looks the game up in GameCacheManager by package and chooses padding from the
 * game's orientation and the display's real size. resetGameViewSize returns the view to full size
 * with no padding. The class holds no state of its own, and both layout methods post one more
 * invalidate on the view 100 ms after requesting layout.
 */
package app.core;

import android.app.Activity;
import android.content.DialogInterface;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.nearme.play.game.GameInfo;
import com.nearme.instant.quickgame.R;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.InstantGameSDK;
import com.nearme.play.sdk.quitguide.IGameEngineHelper;

public class GameFoldTabletManager {
    public static final String TAG = "GameFoldAndTabletManager";

    /**
     * Does nothing when the package has no cached GameInfo or the activity is null. The view
     * always gets MATCH_PARENT params and the fold/tablet background color, so the padded area
     * shows that color around the game.
     */
    public static void adjustGameViewSize(Activity activity, FrameLayout gameView, String gamePkgName) {
        GameInfo gameInfo = GameCacheManager.getInstance().getGameInfo(gamePkgName);
        QGLog.d(TAG, "GameInfo info, = " + gameInfo);
        if (gameInfo == null) return;

        if (activity == null) {
            return;
        }

        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);

        int deviceWidth;
        int deviceHeight;
        // Only a "landscape" game forces the width to be the longer side. Any other orientation,
        // including null, keeps the display's own width and height.
        if ("landscape".equals(gameInfo.getOrientation())) {
            deviceWidth = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
            deviceHeight = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        } else {
            deviceWidth = displayMetrics.widthPixels;
            deviceHeight = displayMetrics.heightPixels;
        }

        QGLog.d(TAG, "adjustGameViewSize: deviceWidth = " + deviceWidth + ", deviceHeight = " + deviceHeight);

        FrameLayout.LayoutParams gameViewLayout = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        QGLog.d(TAG, "adjustGameViewSize: mGameInfo = " + gameInfo.getOrientation());
        // Portrait fits a 9:16 column to the screen height and centers it with left and right
        // padding. For example, a 1800x2000 display gives gameWidth 2000*0.5625=1125 and padding
        // (1800-1125)/2=337, because the cast drops the half pixel.
        if ("portrait".equals(gameInfo.getOrientation())) {
            float ratio = 9f / 16f;
            float gameWidth = deviceHeight * ratio;
            int padding = (int) ((deviceWidth - gameWidth) / 2);
            gameView.setPadding(padding, 0, padding, 0);
            QGLog.d(TAG, "adjustGameViewSize: portrait padding = " + padding + " gameWidth = " + gameWidth);
        } else {
            // Every game that is not portrait, including one with a null orientation, gets a 16:9
            // band across the full width with top and bottom padding. For example, 2000x1800 gives
            // gameHeight 1125 and padding (1800-1125)/2=337.
            float ratio = 9f / 16f;
            float gameHeight = deviceWidth * ratio;
            int padding = (int) ((deviceHeight - gameHeight) / 2);
            gameView.setPadding(0, padding, 0, padding);
            QGLog.d(TAG, "adjustGameViewSize: landscape padding = " + padding + " gameHeight = " + gameHeight);
        }
        gameView.setLayoutParams(gameViewLayout);
        gameView.setBackgroundColor(activity.getResources().getColor(R.color.game_fold_tablet_bg));
        gameView.requestLayout();
        gameView.postDelayed(() -> {
            gameView.invalidate();
            QGLog.d(TAG, "Invalidate called after delay");
        }, 100);
    }

    /**
     * Undoes the padding and size set by adjustGameViewSize and ignores a null view. The
     * background color set there is left unchanged.
     */
    public static void resetGameViewSize(FrameLayout gameView) {
        if (gameView == null) {
            return;
        }

        FrameLayout.LayoutParams gameViewLayout = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        gameView.setPadding(0, 0, 0, 0);
        gameView.setLayoutParams(gameViewLayout);
        gameView.requestLayout();
        gameView.postDelayed(() -> {
            gameView.invalidate();
            QGLog.d(TAG, "Invalidate called after delay");
        }, 100);
    }

    /**
     * Builds and shows the dialog before returning it, so callers receive a dialog that is already
     * visible. The left button only dismisses it, and the right button asks the game engine to
     * restart.
     */
    public static ConfirmDialog createRestartDialog(Activity activity) {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setTitle(activity.getResources().getString(R.string.qg_fold_restart_game_title));
        dialog.setMessage(activity.getResources().getString(R.string.qg_fold_restart_msg));
        dialog.setNegativeButton(activity.getResources().getString(R.string.qg_fold_restart_left_btn), (dialogInterface, i) -> {
            dismissDialog(dialogInterface, i);
        });

        dialog.setPositiveButton(activity.getResources().getString(R.string.qg_fold_restart_right_btn), (dialogInterface, i) -> {
            restartGame(dialogInterface, i);
        });

        dialog.show();

        return dialog;
    }

    public static void dismissDialog(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    /**
     * Does nothing when no game engine helper is registered, and this method itself does not
     * dismiss the dialog.
     */
    public static void restartGame(DialogInterface dialogInterface, int i) {
        IGameEngineHelper gameEngineHelper = InstantGameSDK.getGameEngineHelper();
        if (gameEngineHelper != null) {
            gameEngineHelper.restartGame();
        }
    }

    /**
     * Returns the global folding-mode setting, or 0 when that setting does not exist on the
     * device.
     */
    public static int getFoldStatus(Activity activity) {
        int state = 0;
        try {
            state = Settings.Global.getInt(activity.getContentResolver(), "oplus_system_folding_mode");
        } catch (Settings.SettingNotFoundException e) {
            QGLog.i(TAG, "peacock screen fold status settingNotFoundException");
        }
        return state;
    }
}
