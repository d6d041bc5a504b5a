/*
 * Receives reminder button clicks with the view and recorded touch coordinates.
 */
package com.ixtavio.mobad.ui.media;

import android.view.View;

public interface IReminderListener {
    public void onMobileContinueClick(View view, int[] coordinate);
    public void onErrorRetryClick(View view, int[] coordinate);
}
