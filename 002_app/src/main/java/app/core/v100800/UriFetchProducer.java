/*
 * Produces encoded image bytes for a request in one of two modes set by the constructor. Mode 0
 * decodes an inline data: URI and runs on DirectExecutor. Mode 1 streams a local file on the given
 * executor. getProducerName reports the name that matches the mode.
 */
package app.core.v100800;

import android.net.Uri;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.concurrent.Executor;

public final class UriFetchProducer extends FetchProducer {
    /** 0 reads a data: URI, 1 reads a local file. */
    public final int mode;

    public UriFetchProducer(ByteBufferFactory encodedImageConsumer) {
        super(DirectExecutor.INSTANCE, encodedImageConsumer);
        this.mode = 0;
    }

    public UriFetchProducer(Executor executor, ByteBufferFactory encodedImageConsumer) {
        super(executor, encodedImageConsumer);
        this.mode = 1;
    }

    @Override
    public final EncodedImage produceResult(ImageRequest imageRequest) throws IOException {
        switch (this.mode) {
            case 0: {
                String uriString = imageRequest.sourceUri.toString();
                // The URI must begin with "data:" and have at least five characters. A shorter
                // string makes substring throw before the check runs.
                Preconditions2.checkNotFalse(uriString.substring(0, 5).equals("data:"));
                // Character code 44 is a comma. The payload is everything after the first comma
                // and the metadata is everything before it. A comma is required, because indexOf
                // returns -1 otherwise and substring(0, -1) throws.
                int commaInx = uriString.indexOf(44);
                String dataString = uriString.substring(commaInx + 1, uriString.length());
                String metaString = uriString.substring(0, commaInx);
                String[] metaData;
                byte[] decodeDataStringBase64;
                // Base64 decoding applies only when the last semicolon-separated metadata part is
                // exactly "base64". For example, "data:image/png;base64" splits into two parts
                // ending in base64. "data:text/plain" has no semicolon, so it takes the
                // percent-decoding path.
                if (metaString.contains(";") && (metaData = metaString.split(";"))[metaData.length - 1].equals("base64")) {
                    decodeDataStringBase64 = Base64.decode(dataString, Base64.DEFAULT);
                } else {
                    // getBytes uses the platform default charset for the percent-decoded text.
                    decodeDataStringBase64 = Uri.decode(dataString).getBytes();
                }
                return getEncodedImage(new ByteArrayInputStream(decodeDataStringBase64), decodeDataStringBase64.length);
            }
            default:
                // The file length is cast to int and passed as the expected size of the stream.
                return getEncodedImage(new FileInputStream(imageRequest.getSourceFile().toString()), (int) imageRequest.getSourceFile().length());
        }
    }

    @Override
    public final String getProducerName() {
        switch (this.mode) {
            case 0:
                return "DataFetchProducer";
            default:
                return "LocalFileFetchProducer";
        }
    }
}
