/*
 * Adapts a delegate TypeAdapter2 according to typeId. Id 0 wraps the delegate's number in an
 * AtomicLong, and 1 reads a JSON array of numbers into an AtomicLongArray. Any other id returns
 * null for a JSON null without calling the delegate.
 */
package app.core.v100800;

import com.google.gson.stream.JsonToken;
import com.google.gson.stream.MalformedJsonException;

import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicLongArray;

public final class TypeAdapterWrapper extends TypeAdapter2 {
    public final TypeAdapter2 delegate;
    public final int typeId;

    public TypeAdapterWrapper(TypeAdapter2 typeAdapter, int i) {
        this.typeId = i;
        this.delegate = typeAdapter;
    }

    @Override
    public final Object parse(JsonInput jsonReader) throws MalformedJsonException, MalformedURLException, UnknownHostException {
        Object obj;
        int i = this.typeId;
        TypeAdapter2 typeAdapter = this.delegate;
        switch (i) {
            case 0:
                // The delegate must return a Number, or the cast throws ClassCastException.
                return new AtomicLong(((Number) typeAdapter.parse(jsonReader)).longValue());
            case 1:
                // Values are gathered in a list first because an AtomicLongArray needs its length
                // fixed at creation; an empty array gives length 0.
                ArrayList arrayList = new ArrayList();
                jsonReader.beginArray();
                while (jsonReader.hasNext()) {
                    arrayList.add(Long.valueOf(((Number) typeAdapter.parse(jsonReader)).longValue()));
                }
                jsonReader.endArray();
                int size = arrayList.size();
                AtomicLongArray atomicLongArray = new AtomicLongArray(size);
                for (int i2 = 0; i2 < size; i2++) {
                    atomicLongArray.set(i2, ((Long) arrayList.get(i2)).longValue());
                }
                return atomicLongArray;
            default:
                if (jsonReader.peek() == JsonToken.NULL) {
                    // The null token is consumed so the reader stays positioned for the next
                    // value.
                    jsonReader.nextNull();
                    obj = null;
                } else {
                    obj = typeAdapter.parse(jsonReader);
                }
                return obj;
        }
    }
}
