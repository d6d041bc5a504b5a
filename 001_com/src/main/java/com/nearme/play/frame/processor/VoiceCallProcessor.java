/*
 * Claims every command with the "voice." prefix and answers all of them, the three named ones
 * included, as not supported through the inherited handleNotSupported.
 */
package com.nearme.play.frame.processor;

import android.content.Context;
import android.text.TextUtils;

import com.nearme.instant.minigame.game.InstantGameHandleV2;
import com.nearme.play.frame.CardCommunicator;

public class VoiceCallProcessor extends MethodProcessor {

    private static final String VOICE_JOIN_CHANNEL = "voice.joinVoIPChat";
    private static final String VOICE_UPDATE_CONFIG = "voice.updateVoIPChatMuteConfig";
    private static final String VOICE_EXIT_CHANNEL = "voice.exitVoIPChat";

    public VoiceCallProcessor(Context context, CardCommunicator cardCommunicator) {
        super(context, cardCommunicator);
    }

    @Override
    public boolean match(String cmd) {
        return !TextUtils.isEmpty(cmd) && cmd.startsWith("voice.");
    }

    @Override
    public void onCallFunction(InstantGameHandleV2.GameSdkHandle gameSdkHandle, String cmd, String params) {
        switch (cmd) {
            // These cases have no statements and no break, so each one falls through to default.
            case VOICE_JOIN_CHANNEL:

            case VOICE_EXIT_CHANNEL:

            case VOICE_UPDATE_CONFIG:

            default:
                handleNotSupported(gameSdkHandle, cmd);
                break;
        }
    }
}
