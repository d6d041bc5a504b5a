package app.core.v100800;

import android.view.View;

import org.brivirel.card.support.PlaceHolderView;

/**
 * A card view's placeholders: the fail and loading decors, the style each is built in (-1: none)
 * and the custom view a host gave instead of a style.
 */
public final class DecorViews {
    public int failStyle = 0;
    public View customFailView;
    public PlaceHolderView failDecor;
    public int loadingStyle = -1;
    public View customLoadingView;
    public PlaceHolderView loadingDecor;
}
