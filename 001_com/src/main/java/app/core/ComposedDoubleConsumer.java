/*
 * Double consumer built from two failable consumers. Each accepted value, together with both
 * consumers, goes to ConsumerUtils.acceptBoth. Any throwable from that call, checked or not, is
 * rethrown unchanged, so accept can keep the signature without a throws clause.
 */
package app.core;

import org.apache.commons.lang3.function.FailableDoubleConsumer;

public final class ComposedDoubleConsumer implements FailableDoubleConsumer {
    public final FailableDoubleConsumer first;
    public final FailableDoubleConsumer second;

    public ComposedDoubleConsumer(FailableDoubleConsumer first, FailableDoubleConsumer second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final void accept(double t) {
        try {
            ConsumerUtils.acceptBoth(this.first, this.second, t);
        } catch (Throwable th) {
            // sneakyThrow never returns normally; the throw here only lets the compiler see that
            // the catch block ends.
            throw sneakyThrow(th);
        }
    }

    @Override // org.apache.commons.lang3.function.FailableDoubleConsumer
    public FailableDoubleConsumer andThen(FailableDoubleConsumer next) {
        return ConsumerUtils.andThen(this, next);
    }

    // Rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
