package app.core;

import android.app.Activity;

import com.nearme.play.sdk.InstantGameSDK;
import com.nearme.play.sdk.quitguide.IGameEngineHelper;

/**
 * The battle service: init hands the game SDK's battle manager this service as its noticer, so
 * battle events reach the game; function calls go to the game SDK as in CommonServiceImpl.
 */
public class BattleServiceImpl extends CommonServiceImpl {

    public void init(Activity activity, IGameEngineHelper.GameInfo gameInfo, IGameEngineHelper helper) {
        init(activity);
        InstantGameSDK.initBattle(activity, gameInfo, helper, this::notice);
    }
}
