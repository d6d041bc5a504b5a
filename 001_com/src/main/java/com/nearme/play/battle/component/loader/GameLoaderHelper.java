/*
 * Creates the loading overlays that cover a result view while a game loads. Each constructor
 * builds its loading view at once and adds it to the result view's parent. The caller then feeds
 * progress through GameLoader and calls endLoading, which removes the overlay and shows the result
 * view again.
 */
package com.nearme.play.battle.component.loader;

import android.content.Context;
import android.view.View;

import com.nearme.play.battle.component.loader.bean.FightGameLoadingBean;
import com.nearme.play.battle.component.loader.impl.FightGameLoaderImpl;
import com.nearme.play.battle.component.loader.impl.SingleGameLoaderImpl;

import java.util.List;

public class GameLoaderHelper {
    public static final String TAG = "GameLoaderHelper";

    /**
     * Common surface for both overlays; an implementation may leave a method empty, so progress
     * values mean different things per loader.
     */
    public interface GameLoader{

        void setSelfPrepareProgress(int percentage);

        void startLoading();

        void setSelfLoadingProgress(int percentage);

        void endLoading();

        void setProgressBarVisibility(boolean percentage);

        void setGameDescription(List<String> percentage);

        void setGameCpProgress(int percentage);


        void setQuickEngineProgress(int percentage);

        void setLoadingTimeout(Integer loadTimeout);


        void showLoading();

        void hideLoading();

        void readdToLayout();

        void setOnLoaderShowListener(OnLoaderShowListener onLoaderShowListener);

    }

    /**
     * Receives true when the overlay is reported as attached and false once endLoading has removed
     * it.
     */
    public interface OnLoaderShowListener {
        void onShow(boolean show);
    }

    public static GameLoader createSingleGameLoader(Context context, View resultView) {
        return new SingleGameLoaderImpl(context, resultView);
    }

    /**
     * The bean's players and tips are drawn by the versus view when it is built.
     */
    public static GameLoader createFightGameLoader(Context context, FightGameLoadingBean fightGameLoadingBean, View resultView) {
        return new FightGameLoaderImpl(context, fightGameLoadingBean, resultView);
    }


}
