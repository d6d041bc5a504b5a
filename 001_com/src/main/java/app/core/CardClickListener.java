package app.core;

import android.view.View;

/**
 * Called when a game on the quick-game card is tapped.
 */
public interface CardClickListener {
    void onCardClick(View view, int position, CardData card);
}
