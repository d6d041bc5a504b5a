package com.nearme.play.sdk.utils;

import android.graphics.Rect;
import android.view.View;

import com.nearme.play.sdk.R;
import com.nearme.play.sdk.game.GameManager;

/**
 * The views a game may ask the place of (base.getViewRectSync): ids 1 to 3 stand for the toolbar,
 * its more button and its quit button.
 */
public class ViewRectUtil {

    public static final int VIEW_ID_TOOLBAR = 1;
    public static final int VIEW_ID_TOOLBAR_MORE = 2;
    public static final int VIEW_ID_TOOLBAR_QUIT = 3;

    public static boolean inDefined(int viewId) {
        return viewId >= VIEW_ID_TOOLBAR && viewId <= VIEW_ID_TOOLBAR_QUIT;
    }

    /**
     * Place of the view on the screen, or null when it isn't shown; throws
     * IllegalArgumentException when the toolbar manager is missing.
     */
    public static Rect getViewRect(int viewId) {
        int resId;
        switch (viewId) {
            case VIEW_ID_TOOLBAR:
                resId = R.id.game_activity_toolbar_layout;
                break;
            case VIEW_ID_TOOLBAR_MORE:
                resId = R.id.iv_game_panel_more;
                break;
            case VIEW_ID_TOOLBAR_QUIT:
                resId = R.id.iv_game_panel_quit;
                break;
            default:
                return null;
        }
        View view = GameManager.getInstance().findToolbarViewById(resId);
        Rect rect = new Rect();
        if (view == null || !view.getGlobalVisibleRect(rect)) {
            return null;
        }
        return rect;
    }
}
