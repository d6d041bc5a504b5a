package app.core.v100800;

import com.nearme.instant.xcard.CardStatus;

/** Hears of a card's lifecycle: configuration, pause/resume, status, visibility and destroy. */
public interface CardLifecycleListener {
    void onConfigurationChanged(CardConfiguration configuration);

    void onPause();

    void onResume();

    void onStatusChanged(CardStatus status, int code);

    void onVisibilityChanged(int visibility);

    void onDestroy();
}
