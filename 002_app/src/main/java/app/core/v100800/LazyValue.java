/*
 * Atomic step that publishes the first computed decision with compare-and-set, so concurrent
 * callers all end up returning the same value. compute supplies a candidate and onDecided is told
 * the agreed result on every call.
 */
package app.core.v100800;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public abstract class LazyValue extends AtomicStep {
    /**
     * Holds NO_DECISION until a decision is published; the only write in this class is a
     * compare-and-set from NO_DECISION, so once set it does not change here.
     */
    private volatile Object _consensus = ProviderArgParser.NO_DECISION;
    public static final AtomicReferenceFieldUpdater UPDATER = AtomicReferenceFieldUpdater.newUpdater(LazyValue.class, Object.class, "_consensus");

    @Override
    public final Object decide(Object current) {
        Object cur = UPDATER.get(this);
        Object decision;
        if(cur == ProviderArgParser.NO_DECISION) {
            // compute may run in several threads at once; only one result wins the
            // compare-and-set, and losing threads read back the winner's value instead of their
            // own.
            decision = this.compute(current);
            cur = UPDATER.get(this);
            if(cur == ProviderArgParser.NO_DECISION) {
               label_2:
                do {
                    while(!UPDATER.compareAndSet(this, ProviderArgParser.NO_DECISION, decision)) {
                        if(UPDATER.get(this) != ProviderArgParser.NO_DECISION) {
                            cur = UPDATER.get(this);
                            break label_2;
                        }
                    }

                    cur = decision;
                    break;
                } while(cur == ProviderArgParser.NO_DECISION);
            }
        }

        // onDecided runs on every call, including when a decision already existed, and receives
        // the agreed value rather than this call's computation.
        this.onDecided(current, cur);
        return cur;
    }

    public abstract QueueSymbol compute(Object input);

    public abstract void onDecided(Object input, Object decision);
}
