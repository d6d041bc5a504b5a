/*
 * Wraps one HTTP/3 exchange over a quiche Handler, exposing the response body as an okio Source
 * and the request body as an okio Sink. Construction sends the request headers at once, and
 * takeHeaders waits for the response headers. The source reads body chunks through its own
 * 10000-byte direct buffer. The sink copies request bytes into a second such buffer, sends each
 * chunk, and ends the stream on close with an empty send flagged final. Both directions check the
 * errorCode set by close(ErrorCode) and share one StreamTimeout.
 */
package okhttp3.internal.http3

import app.core.TrackLogger
import com.heytap.nearx.net.quiche.Connection
import com.heytap.nearx.net.quiche.Handler
import okhttp3.internal.Util
import okhttp3.internal.http2.ErrorCode
import okhttp3.internal.http2.Header
import okio.AsyncTimeout
import okio.Buffer
import okio.Sink
import okio.Source
import okio.Timeout
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.charset.StandardCharsets

/**
 * A single HTTP/3 stream whose headers and body are exchanged through a quiche [Handler].
 */
class Http3Stream(
        connection: Connection,
        headers: List<Header>,
        private val outFinished: Boolean,
        private val logger: TrackLogger,
        private val readTimeout: Long,
        private val writeTimeout: Long
) {

    /**
     * Set by close(ErrorCode); once non-null, every later read or write throws with its httpCode.
     */
    private var errorCode: ErrorCode? = null

    val source: Source = FramingSource()
    val framingSink: Sink = FramingSink()
    private val timeout = StreamTimeout()

    private val handler: Handler

    init {
        val transformedHeaders = mutableMapOf<String, String>()
        // Names become ASCII keys and values UTF-8 text; a repeated name keeps only its last
        // value, so two cookie headers leave just the second.
        headers.forEach {
            transformedHeaders[it.name.string(StandardCharsets.US_ASCII)] =
                    it.value.string(Util.UTF_8)
        }

        // When outFinished is true the sending side ends with these headers, and the sink then
        // ignores all writes, flushes and closes.
        handler = Handler(connection).apply {
            sendHeaders(transformedHeaders, outFinished, writeTimeout)
        }
    }

    fun close(errorCode: ErrorCode) {
        logger.log(TAG, "[Http3Stream][close]$errorCode", null)
        this.errorCode = errorCode
    }

    @Synchronized
    @Throws(QuicIOException::class)
    fun takeHeaders(): Map<String, String> {
        return try {
            logger.log(TAG, "[Http3Stream][takeHeaders]enter", null)
            // Waits up to readTimeout; any IOException from the handler surfaces as
            // QuicIOException.
            handler.receiveHeaders(readTimeout)
        } catch (e: IOException) {
            logger.log(TAG, "Http3 take headers failed: $e")
            throw QuicIOException(e)
        }
    }

    inner class FramingSource : Source {

        private var closed = false
        private var finished = false

        private val receiveBuffer = ByteBuffer.allocateDirect(10000)

        @Throws(QuicIOException::class)
        override fun read(sink: Buffer, byteCount: Long): Long {
            try {
                if (closed) {
                    throw QuicIOException("stream closed")
                }

                errorCode?.let {
                    throw QuicIOException("error code: ${it.httpCode}")
                }

                if (finished) {
                    return -1
                }

                var size = 0L
                // Keeps receiving until byteCount is reached or the body ends, so one call may
                // block across several receives. If the end comes before any bytes, this call
                // returns 0 and the next returns -1.
                while (size < byteCount) {
                    receiveBuffer.clear()
                    val readSize = handler.receiveBody(receiveBuffer, readTimeout)
                    if (readSize == -1L) {
                        // -1 marks the end of the body: the handler is closed, and finished makes
                        // later reads return -1 without receiving.
                        handler.close()
                        finished = true
                        break
                    }
                    size += readSize
                    // Limit then rewind expose exactly the readSize bytes just received, from
                    // position 0, to sink.write.
                    receiveBuffer.limit(readSize.toInt())
                    receiveBuffer.rewind()
                    sink.write(receiveBuffer)
                }

                return size
            } catch (e: IOException) {
                logger.log(TAG, "Http3 read data failed: $e")
                throw QuicIOException(e)
            }
        }

        override fun close() {
            closed = true
            // Only an unfinished read side is shut down, since the handler was already closed when
            // the end was seen.
            if (!finished) {
                handler.shutdown(Handler.StreamDirection.READ)
            }
        }

        override fun timeout(): Timeout = timeout
    }

    inner class FramingSink : Sink {

        private var closed = false

        private val writeBuffer = ByteBuffer.allocateDirect(10000)

        init {
            // Leaves the buffer empty (position 0, limit 0), so a flush before any write sends an
            // empty buffer.
            writeBuffer.rewind().flip()
        }

        @Throws(IOException::class)
        private fun emit() {
            logger.log(TAG, "[FramingSink][emit]", null)
            if (closed) {
                throw QuicIOException("stream closed")
            }

            try {
                handler.sendBody(writeBuffer, false, writeTimeout)
                writeBuffer.rewind()
                writeBuffer.flip()
            } catch (e: IOException) {
                logger.log(TAG, "Http3 send body failed: $e")
                throw QuicIOException(e)
            }
        }

        @Throws(IOException::class)
        override fun write(source: Buffer, byteCount: Long) {
            if (outFinished) {
                return
            }

            if (closed) {
                throw QuicIOException("stream closed")
            }

            errorCode?.let {
                throw QuicIOException("error code: ${it.httpCode}")
            }

            var remaining = byteCount
            while (remaining > 0) {
                writeBuffer.clear()
                // Each read fills at most 10000 bytes, so a 25000-byte write takes three reads and
                // three emits.
                val readBytes = source.read(writeBuffer)
                writeBuffer.flip()
                writeBuffer.rewind()
                if (readBytes <= 0) {
                    break
                }
                emit()

                remaining -= readBytes
            }
        }

        @Throws(IOException::class)
        override fun flush() {
            if (outFinished) {
                return
            }

            emit()
        }

        @Throws(IOException::class)
        override fun close() {
            if (!outFinished && !closed) {
                try {
                    closed = true
                    // Empties the buffer so the final send carries no data, only the end-of-stream
                    // flag.
                    writeBuffer.rewind()
                    writeBuffer.flip()
                    handler.sendBody(writeBuffer, true, writeTimeout)
                } catch (e: IOException) {
                    logger.log(TAG, "Http3 send body failed: $e")
                    throw QuicIOException(e)
                }
            }
        }

        override fun timeout(): Timeout = timeout
    }

    inner class StreamTimeout : AsyncTimeout() {

        /**
         * Timeouts surface as QuicIOException like other stream failures; timedOut does nothing.
         */
        public override fun newTimeoutException(cause: IOException?): IOException {
            return QuicIOException(cause)
        }

        public override fun timedOut() {}
    }

    companion object {
        private const val TAG = "TapHttp"
    }
}
