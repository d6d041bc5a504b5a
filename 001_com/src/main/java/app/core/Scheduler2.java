package app.core;

import app.core.scheduler.Cancelable;

import java.util.concurrent.TimeUnit;

public interface Scheduler2 {

    Worker createWorker();

    /**
     * Workers schedule runnables immediately or after a delay, and each call returns a
     * Cancelable.
     */
    abstract class Worker implements Cancelable {

        public abstract Cancelable schedule(Runnable runnable);

        public abstract Cancelable schedule(Runnable runnable, long delayTime, TimeUnit unit);


        /**
         * Wall-clock milliseconds; subclasses may override this to use another time source.
         */
        public long now() {
            return System.currentTimeMillis();

        }
    }

}
