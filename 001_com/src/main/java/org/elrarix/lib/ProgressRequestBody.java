package org.elrarix.lib;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Wraps a request body and tells the listener how many bytes have been written to the network
 * so far, in the argument order OkFileUploadHandler reads them: (sent so far, this write, total).
 */
class ProgressRequestBody extends RequestBody {
    private final RequestBody mDelegate;
    private final ProgressListener mListener;

    public ProgressRequestBody(RequestBody delegate, ProgressListener listener) {
        mDelegate = delegate;
        mListener = listener;
    }

    @Override
    public MediaType contentType() {
        return mDelegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return mDelegate.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        final long total = contentLength();
        BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
            private long mSent;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                mSent += byteCount;
                mListener.onProgress(mSent, byteCount, total);
            }
        });
        mDelegate.writeTo(counting);
        counting.flush();
    }
}
