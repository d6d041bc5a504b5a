/*
 * Supplies do-nothing consumers. nopConsumer returns the Commons Lang NOP FailableObjLongConsumer,
 * and consume ignores both of its arguments.
 */
package app.core;

import org.apache.commons.lang3.function.FailableObjLongConsumer;

public final class FailableConsumers {

    static {
        FailableObjLongConsumer consumer = FailableObjLongConsumer.NOP;
    }

    public static <T, E extends Throwable> FailableObjLongConsumer<T, E> nopConsumer() {
        // Returns the library's single shared raw instance through an unchecked conversion, so
        // every call yields the same object.
        return FailableObjLongConsumer.NOP;
    }

    public static void consume(Object object, long value) throws Throwable {
    }
}
