/*
 * Callback for card lists: one method for a first load, one for later updates.
 */
package app.core.v100800;

import java.util.ArrayList;

/**
 * 列表回调接口
 */
public interface CardListCallback extends BaseCallback {

    void onItemsLoaded(ArrayList cards);

    void onItemsUpdated(ArrayList cards);
}
