// Stand-in for com.oplus.scenecard.SceneCardService, the launcher's scene-card host SDK (no registry serves it): the
// members QuickGameCardService overrides. The launcher that would ask for the card's view and report its life is absent.
package com.oplus.scenecard;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.view.View;

public abstract class SceneCardService extends Service {

    public abstract View getCardView(Context context, int id, int width, int height);

    public void onCardCreate(Context context, int width) {
    }

    public void onCardDestroy(int width) {
    }

    public void onCardPause(int width) {
    }

    public void onCardResume(int width) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
