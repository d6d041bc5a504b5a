package app.core;

public final class ByteArrayTransform extends TransformStep {
   public ByteArrayTransform() {
   }

   @Override
   public final byte[] transform(byte[] input) {
      // Encodes the input to a string with ByteEncoding and turns that string back into bytes.
      return StringBytes.toBytes(ByteEncoding.encode(input));
   }

   public ByteArrayTransform(TransformStep next) {
      super(next);
   }
}
