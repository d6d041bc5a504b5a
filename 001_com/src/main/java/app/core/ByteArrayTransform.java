/*
 * A CipherStage whose transform runs input through ByteEncoding.encode and then
 * ByteStringCodec.encode, and which can be chained to a next stage.
 */
package app.core;

public final class ByteArrayTransform extends CipherStage {
   public ByteArrayTransform() {
   }

   @Override
   public final byte[] transform(byte[] input) {
      return ByteStringCodec.encode(ByteEncoding.encode(input));
   }

   public ByteArrayTransform(CipherStage next) {
      super(next);
   }
}
