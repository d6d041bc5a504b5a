package app.core;

import rx.c;

public final class ActionOnSubscribe<T> implements c.a_2<T> {
    public final rx.e.r<T> action;
    public ActionOnSubscribe(rx.e.r<T> action) {
        this.action = action;
    }

    @Override
    public void call(DownstreamSubscriber<? super T> child) {
        Emitters.SubscriberEmitter emitter = new Emitters.SubscriberEmitter<>(child);
        // The emitter is added before the action runs, so unsubscribing the child also releases
        // it.
        child.add(emitter);
        action.call(emitter);
    }
}
