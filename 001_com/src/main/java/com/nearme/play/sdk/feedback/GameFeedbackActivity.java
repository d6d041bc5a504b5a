package com.nearme.play.sdk.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * The game's self-service feedback screen (the floating frame's and the toolbar's "self service"
 * entry on API 23 and up). The feedback SDK's own pages are not part of this build: the screen is
 * a plain, empty page.
 */
public class GameFeedbackActivity extends Activity {

    public static void startGameFeedBackActivity(Context context) {
        Intent intent = new Intent(context, GameFeedbackActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }
}
