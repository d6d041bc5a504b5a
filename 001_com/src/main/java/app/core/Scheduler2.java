package app.core;

import java.util.concurrent.TimeUnit;

public interface Scheduler2 {

    Worker createWorker();

    /**
     * Workers schedule runnables immediately or after a delay, and each call returns a
     * Subscription.
     */
    abstract class Worker implements Subscription {

        public abstract Subscription schedule(Runnable runnable);

        public abstract Subscription schedule(Runnable runnable, long delayTime, TimeUnit unit);


        /**
         * Wall-clock milliseconds; subclasses may override this to use another time source.
         */
        public long now() {
            return System.currentTimeMillis();

        }
    }

}
