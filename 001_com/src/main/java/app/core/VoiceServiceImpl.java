package app.core;

import android.app.Activity;

import com.nearme.play.sdk.InstantGameSDK;
import com.nearme.play.sdk.quitguide.IGameEngineHelper;

/**
 * The voice chat service, one per process: init hands the game SDK's voice manager this service
 * as its noticer (no so-plugin provider: the voice library counts as present); function calls go
 * to the game SDK as in CommonServiceImpl.
 */
public class VoiceServiceImpl extends CommonServiceImpl {
    public static final VoiceServiceImpl INSTANCE = new VoiceServiceImpl();

    public static VoiceServiceImpl getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, IGameEngineHelper.GameInfo gameInfo, IGameEngineHelper helper) {
        init(activity);
        InstantGameSDK.initAgoraVoice(activity, gameInfo, helper, this::notice, null);
    }
}
