package com.oplus.scenecard;

import android.os.IInterface;

/**
 * A binder listener the card container service holds for a card type
 * (SceneCardManager.registerCardsChangeListener); the service's callback calls on it are not in the
 * tree.
 */
public interface CardsChangeListener extends IInterface {
}
