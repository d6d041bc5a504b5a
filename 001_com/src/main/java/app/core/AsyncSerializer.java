/*
 * Serializes a payload in two stages: PayloadSerializer, with a converter built for the given
 * Type, turns it into SerializedData on the calling thread, then ExecutorSerializer hands those
 * bytes to the executor and returns the task.
 */
package app.core;

import androidx.annotation.NonNull;

import java.lang.reflect.Type;
import java.util.concurrent.ExecutorService;

public class AsyncSerializer {

    public static <T> SerializationTask serializeAsync(
            @NonNull ExecutorService executor,
            @NonNull ExecutorDecorator executorDecorator,
            Payload<T> data,
            Type type) {
        SerializedData bytes =
                new PayloadSerializer<T>(new StringToTypeConverter<T>(type))
                        .serialize(data);
        return new ExecutorSerializer(executor, executorDecorator)
                .serialize(bytes);
    }
}
