package app.core;

/**
 * A stage of a byte pipeline (AMap's UpdateDataStrategy, whose constructors the SDK keeps package-private): it
 * keeps the next stage it was given and transforms the bytes it is handed.
 */
public abstract class ByteTransformer {
    public ByteTransformer next;

    public ByteTransformer(ByteTransformer next) {
        this.next = next;
    }

    public abstract byte[] transform(byte[] bytes);
}
