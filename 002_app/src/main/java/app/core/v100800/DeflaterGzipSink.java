/*
 * Gzip-compressing Sink2. The constructor queues a fixed header in the buffered sink's buffer.
 * write passes each chunk's bytes through a CRC32 and then into a DeflaterSink, and close finishes
 * the deflate stream and appends the checksum and the input length. The Deflater is created with
 * nowrap true, so it emits raw deflate data and this class adds all of the gzip framing.
 */
package app.core.v100800;

import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class DeflaterGzipSink implements Sink2 {
	public final CRC32 crc;
	public final Deflater deflater;
	public final DeflaterSink deflaterSink;
	public boolean closed;
	public final BufferedSink2 bufferedSink;

	public DeflaterGzipSink(Sink2 sink) {
		bufferedSink = new BufferedSink2(sink);
		// Level -1 is Deflater.DEFAULT_COMPRESSION.
		deflater = new Deflater(-1, true);
		deflaterSink = new DeflaterSink(bufferedSink, deflater);
		crc = new CRC32();
		// gzip header: magic, deflate method, flags, mtime, extra flags, OS
		Buffer2 header = bufferedSink.buffer;
		header.writeShort(8075);
		header.writeByte(8);
		header.writeByte(0);
		header.writeInt(0);
		header.writeByte(0);
		header.writeByte(0);
	}

	@Override
	public Timeout timeout() {
		return bufferedSink.sink.timeout();
	}

	@Override
	public void close() {
		Deflater deflater = this.deflater;
		BufferedSink2 sink = bufferedSink;
		// A repeated close returns here and leaves the deflater alone.
		if (closed) {
			return;
		}
		Throwable failure;
		try {
			((Deflater) deflaterSink.deflater).finish();
			deflaterSink.deflate(false);
			// gzip trailer: CRC32 and uncompressed size
			sink.writeIntLe((int) crc.getValue());
			sink.writeIntLe((int) deflater.getBytesRead());
			failure = null;
		} catch (Throwable e) {
			failure = e;
		}

		// Each cleanup step runs even if an earlier one threw. Only the first failure is kept, and
		// it is rethrown after closed is set.
		try {
			deflater.end();
		} catch (Throwable e) {
			if (failure == null) {
				failure = e;
			}
		}

		try {
			sink.close();
		} catch (Throwable e) {
			if (failure == null) {
				failure = e;
			}
		}

		closed = true;
		if (failure != null) {
			// sneakyThrow rethrows any throwable, checked or not, without wrapping it; its return
			// value is never reached.
			throw sneakyThrow(failure);
		}
	}

	@Override
	public void flush() {
		deflaterSink.flush();
	}

	@Override
	public void write(Buffer2 buffer, long byteCount) {
		if (byteCount < 0) {
			throw new IllegalArgumentException("byteCount < 0: " + byteCount);
		} else if (byteCount == 0L) {
		} else {
			Segment segment = buffer.head;

			CRC32 checksum;
			// Walks the segments from the head and checksums exactly byteCount bytes. For example,
			// 10 bytes spread over segments holding 6 and 8 readable bytes update the CRC with 6
			// bytes, then with 4.
			for (long remaining = byteCount; remaining > 0L; segment = segment.next) {
				int toUpdate = (int) Math.min(remaining, segment.limit - segment.pos);
				checksum = crc;
				byte[] data = segment.data;
				checksum.update(data, segment.pos, toUpdate);
				remaining -= (long) toUpdate;
			}

			// The checksum reads the segments in place, before the same bytes are handed on for
			// compression.
			deflaterSink.write(buffer, byteCount);
		}
	}

	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
