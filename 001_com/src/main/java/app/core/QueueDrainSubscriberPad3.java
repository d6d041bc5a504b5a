package app.core;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The work-in-progress counter and the requested amount QueueDrainSubscriber drains by. It stands
 * for RxJava 2's QueueDrainSubscriber pad classes, which io.reactivex 2.2.21 keeps package-private.
 */
public abstract class QueueDrainSubscriberPad3 {

    public final AtomicInteger wip = new AtomicInteger();

    public final AtomicLong requestedCount = new AtomicLong();
}
