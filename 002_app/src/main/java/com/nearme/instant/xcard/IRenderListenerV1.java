package com.nearme.instant.xcard;

import org.brivirel.card.api.Card;

/** Hears how a card's render goes, told which card it is. */
public interface IRenderListenerV1 {
    boolean onRenderFailed(Card card, int errorCode, String msg);

    void onRenderSuccess(Card card);

    boolean onRenderProgress();
}
