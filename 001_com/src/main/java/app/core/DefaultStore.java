/*
 * Identity stage: transform returns the same array reference, unmodified and uncopied.
 */
package app.core;

public class DefaultStore extends CipherStage {
    @Override
    public byte[] transform(byte[] data) {
        return data;
    }
}
