package app.core.v100800;

import android.view.View;

/** A view a card shows in its place (loading, error): its layout view, colours and readiness. */
public interface CardPlaceHolder {
    View getLayoutView();

    TextAttributes getColorCache();

    boolean isReady();

    boolean isLoadable();
}
