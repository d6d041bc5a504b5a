package com.nearme.instant.game.debugservice.game;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.nearme.instant.game.debugservice.provider.GameBackdrResMgr;
import com.nearme.instant.game.debugservice.uniondebug.GameDebugHelper;
import com.nearme.instant.game.inter.BasePatformGameAbilityProvider;
import com.nearme.play.game.GameInfo;
import com.nearme.instant.game.runtime.GameProviderManager;
import com.nearme.play.log.QGLog;

public class GameLauncher {
    public static final String TAG = "GameLauncher";
    String PARAMS_ORIENTATION = "_ORNT_";
    String PARAM_NO_QUIT_GUIDE = "_NQG_";
    String EXTRA_FORCE_UPDATE = "FORCE_UPDATE";

    private final Context mContext;

    public GameLauncher(Context context) {
        // Only the application context is kept, so the launcher does not hold on to any activity
        // passed in.
        mContext = context.getApplicationContext();
    }

    public boolean launchGame(String pkg, Bundle arguments) {
        QGLog.d(TAG, "enter method launchGame");
        // The boolean result is discarded; both calls run before getGame so the lookup sees the
        // state after loading.
        GameBackdrResMgr.isNeedRefresh();
        GameBackdrResMgr.loadFiles();
        GameItem gameItem = GameBackdrResMgr.getGame(pkg);

        if (gameItem == null) {
            QGLog.e(TAG, "Game not found: " + pkg);
            return false;
        }

        try {
            GameInfo gameInfo = gameItem.getGameInfo();
            Uri.Builder uriBuilder = Uri.parse("hap://game/" + pkg).buildUpon();

            // Only an exact "landscape" selects L; any other value, including null, falls back to
            // P.
            if ("landscape".equals(gameInfo.getOrientation())) {
                uriBuilder.appendQueryParameter(PARAMS_ORIENTATION, "L");
            } else {
                uriBuilder.appendQueryParameter(PARAMS_ORIENTATION, "P");
            }

            Intent intent = new Intent(Intent.ACTION_VIEW, uriBuilder.build());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle = new Bundle();
            bundle.putBoolean("show-fps", false);
            // show-fps is set before the caller's arguments are copied in, so a caller can
            // override it.
            bundle.putAll(arguments);
            intent.putExtras(bundle);
            intent.putExtra("EXTRA_FROM_BACKDOOR", true);
            intent.putExtra(EXTRA_FORCE_UPDATE, true);

            intent.putExtra("game_icon", gameInfo.getIcon());
            intent.putExtra("game_name", gameInfo.getName());
            intent.putExtra("game_vid", "1");
            intent.putExtra("game_app_id", "1");
            // The WebGL2 extra is added only when the debug helper's flag is on; otherwise it is
            // absent rather than false.
            if (GameDebugHelper.getWebGL2State()) {
                intent.putExtra("rt_game_use_web_gl2", true);
            }
            QGLog.w("GameItemAdapter", "click launch game:" + pkg);
            // The provider is looked up by name and cast, and any exception while building or
            // dispatching is caught and printed below.
            BasePatformGameAbilityProvider provider = (BasePatformGameAbilityProvider) (GameProviderManager.getDefault()).getProvider("BasePatformGameAbilityProvider");
            provider.dispatcherHap(mContext, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A true result only means the game was found, because failures after the lookup are
        // caught above and do not change it.
        return true;
    }
}
