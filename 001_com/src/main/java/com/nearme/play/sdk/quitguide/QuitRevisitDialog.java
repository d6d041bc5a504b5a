package com.nearme.play.sdk.quitguide;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nearme.play.sdk.InstantGameSDK;
import com.nearme.play.sdk.R;

/**
 * The revisit tip shown on quit: where the game can be found again (the assistant screen's game
 * card or global search, by the channel XGameRecommendManager reports); the quit button leaves the
 * game.
 */
public class QuitRevisitDialog extends Dialog {

    public QuitRevisitDialog(Activity activity, IGameEngineHelper.GameInfo gameInfo) {
        super(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(activity);
        TextView tip = new TextView(activity);
        Button quit = new Button(activity);
        if (gameInfo != null) {
            title.setText(gameInfo.getGameName());
        }
        String channel = XGameRecommendManager.getInstance(activity).getmSupportResourceChannel();
        tip.setText(XGameRecommendManager.GLOBAL_SEARCH_TYPE.equals(channel)
                ? R.string.qg_revisit_global_search : R.string.qg_revisit_assistant_screen);
        quit.setText(R.string.dialog_quit);
        quit.setOnClickListener(v -> {
            dismiss();
            InstantGameSDK.quitAfterHallGuide(gameInfo, activity, false, true);
        });
        root.addView(title);
        root.addView(tip);
        root.addView(quit);
        setContentView(root);
    }
}
