package com.nearme.instant.game.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** The loading spinner of a game's load page (the game_loading layout, GameLoadingBinding). */
public class GameAVLoadingIndicatorView extends ProgressBar {
    public GameAVLoadingIndicatorView(Context context) {
        super(context);
    }

    public GameAVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
