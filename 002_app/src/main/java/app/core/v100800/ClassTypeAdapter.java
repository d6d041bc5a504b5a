/*
 * Type adapter that rejects any attempt to deserialize a Class by always throwing
 * UnsupportedOperationException.
 */
package app.core.v100800;

public final class ClassTypeAdapter extends TypeAdapter2 {
    @Override // app.core.v100800.TypeAdapter2
    public final Object deserialize(JsonInput jsonReader) {
        throw new UnsupportedOperationException("Attempted to deserialize a java.lang.Class. Forgot to register a type adapter?");
    }
}
