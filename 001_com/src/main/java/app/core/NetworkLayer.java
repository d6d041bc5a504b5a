/*
 * Gathers every byte array passed to update into one growing buffer. finish ignores its argument,
 * returns all bytes gathered since the previous finish and then starts a new buffer.
 */
package app.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class NetworkLayer extends TraceSource {
	public ByteArrayOutputStream buffer = new ByteArrayOutputStream();

	public NetworkLayer() {
	}

	public NetworkLayer(TraceSource source) {
		super(source);
	}

	@Override
	public byte[] finish(byte[] b) {
		byte[] arr = buffer.toByteArray();
		try {
			buffer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		buffer = new ByteArrayOutputStream();
		return arr;
	}

	@Override
	public void update(byte[] b) {
		try {
			// A failed write is printed and swallowed, so those bytes are skipped without the
			// caller knowing.
			buffer.write(b);
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}
	}
}
