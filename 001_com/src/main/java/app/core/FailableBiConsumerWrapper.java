/*
 * Implements the raw FailableBiConsumer by handing both arguments to FailableBiConsumers.consume
 * and chaining through FailableBiConsumers.andThen; anything thrown inside accept leaves it
 * without being wrapped or declared.
 */
package app.core;

import org.apache.commons.lang3.function.FailableBiConsumer;

public final class FailableBiConsumerWrapper implements FailableBiConsumer {

    @Override
    public FailableBiConsumer andThen(FailableBiConsumer after) {
        return FailableBiConsumers.andThen(this, after);
    }

    @Override
    public final void accept(Object object1, Object object2) {
        try {
            FailableBiConsumers.consume(object1, object2);
        } catch (Throwable t) {
            // The cast inside sneakyThrow is erased, so the original Throwable escapes as it is;
            // this throw only satisfies the compiler and is never reached.
            throw sneakyThrow(t);
        }
    }

    // 不声明地重新抛出受检异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
