/*
 * Claims every function name that starts with "battle." and answers each such call with the base
 * class's not-supported error. The switch recognises the listed names, but every case, and any
 * other name, breaks out to handleNotSupported, so no battle call produces a success result.
 */
package com.nearme.play.frame.processor;

import android.content.Context;
import android.text.TextUtils;

import com.nearme.instant.minigame.game.InstantGameHandleV2;
import com.nearme.play.frame.CardCommunicator;

public class BattleGameProcessor extends MethodProcessor {

    public static final String BATTLE_WRITE_BLACKBOARD = "battle.writeBlackboard";
    public static final String BATTLE_INIT = "battle.init";
    public static final String BATTLE_SHOW_USER_INFO_MODAL = "battle.showUserInfoModal";
    public static final String BATTLE_SET_LOADING_PROGRESS = "battle.setLoadingProgress";
    public static final String BATTLE_POST_MESSAGE = "battle.postMessage";
    public static final String BATTLE_POST_GAME_STATUS = "battle.postGameStatus";
    public static final String BATTLE_QUIT = "battle.quit";

    public BattleGameProcessor(Context context, CardCommunicator communicator) {
        super(context, communicator);
    }

    @Override
    public boolean match(String pkgName) {
        // Null and empty names are rejected before startsWith, which would throw on null.
        return !TextUtils.isEmpty(pkgName) && pkgName.startsWith("battle.");
    }

    @Override
    public void onCallFunction(InstantGameHandleV2.GameSdkHandle handle, String name, String args) {
        switch (name) {
            case BATTLE_WRITE_BLACKBOARD:
                break;
            case BATTLE_INIT:
                break;
            case BATTLE_SHOW_USER_INFO_MODAL:
                break;
            case BATTLE_SET_LOADING_PROGRESS:
                break;
            case BATTLE_POST_MESSAGE:
                break;
            case BATTLE_POST_GAME_STATUS:
                break;
            case BATTLE_QUIT:
                break;
            default:
                break;
        }
        // Reached after every case, so the reply is always CODE_NOT_SUPPORT_ERROR with the full
        // battle name logged.
        handleNotSupported(handle, name);
    }
}
