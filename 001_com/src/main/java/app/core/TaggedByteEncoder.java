/*
 * Transforms bytes by decoding them to a string, appending the suffix "||1", and encoding the
 * result back to bytes.
 */
package app.core;

public class TaggedByteEncoder extends CipherStage {

    public TaggedByteEncoder() {
    }

    public TaggedByteEncoder(CipherStage s) {
        super(s);
    }

    @Override
    public byte[] transform(byte[] input) {
        String decoded = ByteStringCodec.decode(input);
        String sub = decoded + "||1";
        return ByteStringCodec.encode(sub);
    }

}
