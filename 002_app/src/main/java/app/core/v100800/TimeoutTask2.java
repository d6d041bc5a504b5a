package app.core.v100800;

import org.brivirel.card.api.CardMessageCallback;

/**
 * A kind-tagged holder of one target: kind 3 a card's message callback (CardImpl.registerMessageCallback), kind 4 the
 * channel whose hide starts the close delay (Channel; CrashListenerTask kind 19 reads target), kind 6 a content
 * handler's dispatcher (ContentHandler).
 */
public final class TimeoutTask2 implements CardMessageCallback {
    public final int kind;
    public final Object target;

    public TimeoutTask2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
