package com.nearme.play.frame;

import android.app.Activity;

import com.nearme.instant.minigame.game.InstantGameHandleV2;
import com.nearme.instant.minigame.game.InstantGameSdkCaller;
import com.nearme.play.frame.processor.BattleGameProcessor;
import com.nearme.play.frame.processor.CommonProcessor;
import com.nearme.play.frame.processor.InnerMethodProcessor;
import com.nearme.play.frame.processor.MethodProcessor;
import com.nearme.play.frame.processor.MobAdProcessor;
import com.nearme.play.frame.processor.PlatformProcessor;
import com.nearme.play.frame.processor.VoiceCallProcessor;
import com.nearme.play.frame.processor.WidgetProcessor;
import com.nearme.play.utils.SLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's calls into the host (game-sdk functions): each goes to the first method processor
 * that matches its name; the processors also get the activity's results.
 */
public class InstantSdkListener implements InstantGameHandleV2.GameSdkListener {
    private static final String TAG = "InstantSdkListener";

    private CardCommunicator mCommunicator;
    private final List<MethodProcessor> mProcessors = new ArrayList<>();

    public InstantSdkListener(Activity activity, CardCommunicator communicator) {
        mCommunicator = communicator;
        mProcessors.add(new PlatformProcessor(activity, communicator));
        mProcessors.add(new CommonProcessor(activity, communicator));
        mProcessors.add(new InnerMethodProcessor(activity, communicator));
        mProcessors.add(new MobAdProcessor(activity, communicator));
        mProcessors.add(new BattleGameProcessor(activity, communicator));
        mProcessors.add(new VoiceCallProcessor(activity, communicator));
        mProcessors.add(new WidgetProcessor(activity, communicator));
        for (MethodProcessor processor : mProcessors) {
            GameLifecyclePoster.getInstance().addListener(processor);
        }
    }

    @Override
    public InstantGameSdkCaller getCaller() {
        return mCommunicator;
    }

    @Override
    public void onCallFunction(InstantGameHandleV2.GameSdkHandle handle, String function, String param) {
        SLogger.d(TAG, "onCallFunction: " + function);
        for (MethodProcessor processor : mProcessors) {
            if (processor.match(function)) {
                processor.onCallFunction(handle, function, param);
                return;
            }
        }
        handle.onResult(MethodProcessor.CODE_NOT_SUPPORT_ERROR, "un-implement method");
    }

    public void destroy() {
        for (MethodProcessor processor : mProcessors) {
            GameLifecyclePoster.getInstance().removeListener(processor);
            processor.destroy();
        }
        mProcessors.clear();
        mCommunicator = null;
    }
}
