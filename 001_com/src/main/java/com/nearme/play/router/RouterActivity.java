package com.nearme.play.router;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.nearme.play.frame.AbsGameActivity;
import com.nearme.play.game.GameInfo;
import com.nearme.play.game.GamePkgManager;
import com.nearme.play.utils.SLogger;

/**
 * Entry of GameCardSDK.launchGame: picks the game activity for the launch (landscape or portrait
 * by the installed game's manifest, own task or the caller's) and hands the extras on.
 */
public class RouterActivity extends Activity {
    private static final String TAG = "RouterActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        RouterParams params = intent.getParcelableExtra("EXTRA_ROUTER");
        if (params == null) {
            SLogger.e(TAG, "no router params, ignore launch");
            finish();
            return;
        }
        Intent target = new Intent(intent);
        target.setClass(this, getTargetActivity(params));
        if (!params.isInOneTask()) {
            target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        SLogger.d(TAG, "route " + params + " to " + target.getComponent());
        startActivity(target);
        finish();
    }

    static Class<? extends AbsGameActivity> getTargetActivity(RouterParams params) {
        GameInfo info = params.getGamePackage() == null ? null
                : GamePkgManager.getInstance().getInfo(params.getGamePackage());
        boolean landscape = info != null && "landscape".equals(info.getOrientation());
        if (params.isInOneTask()) {
            return landscape ? AbsGameActivity.LandscapeOneTaskP0.class : AbsGameActivity.PortraitOneTaskP0.class;
        }
        return landscape ? AbsGameActivity.LandscapeP0.class : AbsGameActivity.PortraitP0.class;
    }
}
