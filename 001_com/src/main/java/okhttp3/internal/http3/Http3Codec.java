/*
 * Adapts a QUIC stream to OkHttp's HttpCodec contract, so the normal call pipeline can send a
 * request and read a response over an Http3RealConnection. writeRequestHeaders opens the stream.
 * The request body, flush and finish all go through that stream's framing sink, so they must run
 * after it. Response headers arrive as a map, and the status pseudo-header becomes the response
 * code. The response body is wrapped in StreamFinishingSource, which reports back to the
 * Http3StreamAllocation when reading ends by close or error.
 */
package okhttp3.internal.http3;

import app.core.TrackLogger;

import com.heytap.annotation.RequiresApi;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Internal;
import okhttp3.internal.http.HttpCodec;
import okhttp3.internal.http.HttpHeaders;
import okhttp3.internal.http.RealResponseBody;
import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.Header;
import okhttp3.internal.http2.Http2Codec;

import okio.Buffer;
import okio.ForwardingSource;
import okio.Okio;
import okio.Sink;
import okio.Source;

import org.jetbrains.annotations.NotNull;

public final class Http3Codec implements HttpCodec {
  private final TrackLogger logger;
  private static final String RESPONSE_STATUS = ":status";
  /**
   * The client's stream. Null until the request headers have been written.
   */
  private Http3Stream stream;
  private final OkHttpClient client;
  private final Http3StreamAllocation streamAllocation;
  private final Http3RealConnection connection;
  private final Protocol protocol;

  public Http3Codec(OkHttpClient client, Interceptor.Chain chain, Http3StreamAllocation streamAllocation,
      Http3RealConnection connection, TrackLogger logger) {
    this.client = client;
    this.streamAllocation = streamAllocation;
    this.connection = connection;
    // The protocol is fixed to QUIC and is stamped on every response builder made in
    // readResponseHeaders.
    this.protocol = Protocol.QUIC;
    this.logger = logger;
  }


  @Override
  public Sink createRequestBody(Request request, long contentLength) {
    logger.log("TapHttp", "[Http3Codec][createRequestBody]", null);
    // Needs writeRequestHeaders to have run first. contentLength is not used here, and framing is
    // left to the stream.
    return stream.getFramingSink();
  }

  @Override
  @RequiresApi(api = 19)
  public void writeRequestHeaders(Request request) throws IOException {
    logger.log("TapHttp", "[Http3Codec][writeRequestHeaders]", null);
    // Repeat calls do nothing, so each codec creates its stream once.
    if (stream != null) {
      return;
    }

    boolean hasRequestBody = request.body() != null;
    // Headers come from the HTTP/2 helper, so they carry the same pseudo-headers, such as :method
    // and :path, as an HTTP/2 request.
    List<Header> requestHeaders = Http2Codec.http2HeadersList(request);
    stream = connection.newStream(requestHeaders, hasRequestBody, client.readTimeoutMillis(),
        client.writeTimeoutMillis());
  }

  @Override
  public void flushRequest() throws IOException {
    logger.log("TapHttp", "[Http3Codec][flushRequest]", null);
    stream.getFramingSink().flush();
  }

  @Override
  public void finishRequest() throws IOException {
    logger.log("TapHttp", "[Http3Codec][finishRequest]", null);
    stream.getFramingSink().close();
  }

  @Override
  public Response.Builder readResponseHeaders(boolean expectContinue) throws IOException {
    logger.log("TapHttp", "[Http3Codec][readResponseHeaders]", null);
    Map<String, String> headers = stream.takeHeaders();
    String status = null;
    Response.Builder responseBuilder = new Response.Builder().protocol(protocol);

    for (String key : headers.keySet()) {
      String value = headers.get(key);
      if (value == null) {
        continue;
      }

      // The match ignores case, and a non-numeric status makes parseInt throw
      // NumberFormatException. Any other pseudo-header in the map is added as an ordinary header.
      if (key.equalsIgnoreCase(RESPONSE_STATUS)) {
        status = value;
        responseBuilder.code(Integer.parseInt(status));
      } else {
        responseBuilder.addHeader(key, value);
      }
    }

    // Returning null tells the caller that a 100 Continue was seen and the final response is still
    // to come.
    if (expectContinue && Internal.instance.code(responseBuilder) == 100) {
      return null;
    }

    // HTTP/3 carries no reason phrase, so a fixed message is set.
    responseBuilder.message("QUIC");

    return responseBuilder;
  }

  @Override
  public ResponseBody openResponseBody(Response response) throws IOException {
    streamAllocation.eventListener.responseBodyStart(streamAllocation.call);
    logger.log("TapHttp", "[Http3Codec][openResponseBody]", null);

    String contentType = response.header("Content-Type");
    long contentLength = HttpHeaders.contentLength(response);

    StreamFinishingSource streamFinishingSource = new StreamFinishingSource(stream.getSource());
    Source source = streamFinishingSource;

    return new RealResponseBody(contentType, contentLength,
        Okio.buffer(source));
  }

  @Override
  public void cancel() {
    Http3Stream stream = this.stream;
    if (stream != null) {
      // Cancelling before the headers are written does nothing, since no stream exists yet.
      stream.close(ErrorCode.CANCEL);
    }
  }

  // Notifies the allocation once the response body is fully read, closed or fails.
  public class StreamFinishingSource extends ForwardingSource {
    /**
     * Makes endOfInput report streamFinished at most once, even when close follows a failed read.
     */
    boolean completed = false;
    long bytesRead = 0;

    public StreamFinishingSource(Source delegate) {
      super(delegate);
    }

    private void endOfInput(IOException e) {
      if (completed) return;
      completed = true;
      streamAllocation.streamFinished(false, Http3Codec.this, bytesRead, e);
    }

    @Override
    public void close() throws IOException {
      super.close();
      endOfInput(null);
    }

    @Override
    public long read(@NotNull Buffer sink, long byteCount) throws IOException {
      // Only failures end input here. Reaching end of stream (-1) is not reported until close.
      try {
        long read = delegate().read(sink, byteCount);
        if (read > 0) {
          bytesRead += read;
        }
        return read;
      } catch (IOException e) {
        endOfInput(e);
        throw e;
      }
    }
  }
}
