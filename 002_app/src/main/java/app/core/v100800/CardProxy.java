package app.core.v100800;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import org.brivirel.model.CardInfo;
import org.brivirel.render.RootView;

/**
 * How a card reaches its provider (CardProviderProxy: a content provider in another package): create, update, event,
 * subscribe and destroy calls answer a result bundle ("code" 0 on success). It keeps the card's scheduled refreshes
 * (futures) so they can be cancelled once the card is destroyed; lock guards futures and destroyed.
 */
public abstract class CardProxy {
    public final CardInfo cardInfo;
    public final RootView rootView;
    public final List<Object> futures = new ArrayList<>();
    public final ReentrantLock lock = new ReentrantLock();
    public volatile boolean destroyed;
    /** The last provider check's result; null before the first create or subscribe. */
    public Bundle status;
    /** When the card's data was last refreshed (ms). */
    public long lastUpdateTime;

    public CardProxy(CardInfo cardInfo, RootView rootView) {
        this.cardInfo = cardInfo;
        this.rootView = rootView;
    }

    public abstract Bundle onCardCreate(Bundle arguments);

    public abstract Bundle onCardDestroy(String arguments);

    public abstract Bundle onCardEvent(Bundle arguments);

    public abstract Bundle onCardUpdate(boolean cacheFirst, Bundle arguments);

    public abstract Bundle onCardSubscribe(Bundle arguments);

    public abstract Bundle onCardUnsubscribe(Bundle arguments);

    /** Has the provider's data changes for this card instance run the task. */
    public abstract void registerContentObserver(PageTask task, String instanceId);
}
