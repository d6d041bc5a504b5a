/*
 * Cipher stage whose transform passes data through ByteArrayUtils.transform and then
 * ByteArrayCodec.process, in that order.
 */
package app.core;

public class WrappedTransformer extends CipherStage {

	public WrappedTransformer() {
    }

	public WrappedTransformer(CipherStage nextStage) {
		super(nextStage);
	}

	@Override
	public byte[] transform(byte[] data) {
		data = ByteArrayUtils.transform(data);
		data = ByteArrayCodec.process(data);
		return data;
	}
}
