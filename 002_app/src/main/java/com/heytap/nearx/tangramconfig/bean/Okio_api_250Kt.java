/*
 * Wraps streams and files as Source or Sink2 objects and adds buffering and gzip layers on top. It
 * uses these layers to compress or decompress whole byte arrays in memory. Each helper null-checks
 * its receiver and delegates to BundleUtils or a gzip wrapper. gzip and unGzip chain the helpers,
 * so data flows from a byte array through a buffer and the gzip layer into a byte stream, or back
 * the other way.
 */
package com.heytap.nearx.tangramconfig.bean;

import app.core.v100800.InputSource;
import app.core.v100800.Intrinsics;
import app.core.v100800.BufferedGzipSource;
import app.core.v100800.BundleUtils;
import app.core.v100800.Source;
import app.core.v100800.ProtoOutput;
import app.core.v100800.BufferedSource;
import app.core.v100800.Sink2;
import app.core.v100800.GzipSink;
import app.core.v100800.GzipSource;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

import okio.ByteString;

public final class Okio_api_250Kt {
    public static final Source toSource(InputStream $this$source) {
        Intrinsics.checkNotNullParameter($this$source, "<this>");
        return BundleUtils.inputStreamSource($this$source);
    }

    public static final Source toSource(File $this$source) {
        Intrinsics.checkNotNullParameter($this$source, "<this>");
        return BundleUtils.fileSource($this$source);
    }

    /**
     * This is the OutputStream counterpart that gzip uses; it is distinct from toSink, which takes
     * a File.
     */
    public static final Sink2 toSkin(OutputStream $this$sink) {
        Intrinsics.checkNotNullParameter($this$sink, "<this>");
        return BundleUtils.outputStreamSink($this$sink);
    }

    public static final Sink2 toSink(File $this$sink) {
        Intrinsics.checkNotNullParameter($this$sink, "<this>");
        return BundleUtils.fileSink($this$sink);
    }

    public static final ProtoOutput toBuffer(Sink2 $this$buffer) {
        Intrinsics.checkNotNullParameter($this$buffer, "<this>");
        return BundleUtils.sinkBuffer($this$buffer);
    }

    public static final BufferedSource toBuffer(Source $this$buffer) {
        Intrinsics.checkNotNullParameter($this$buffer, "<this>");
        return BundleUtils.sourceBuffer($this$buffer);
    }

    public static final GzipSource toGzip(Source $this$gzip) {
        Intrinsics.checkNotNullParameter($this$gzip, "<this>");
        return new GzipSource($this$gzip);
    }

    public static final GzipSink toGzip(Sink2 $this$gzip) {
        Intrinsics.checkNotNullParameter($this$gzip, "<this>");
        return new GzipSink($this$gzip);
    }

    public static final int sizes(ByteString $this$size) {
        Intrinsics.checkNotNullParameter($this$size, "<this>");
        return $this$size.size();
    }

    /**
     * Compresses the whole array in a single write. The output stream starts with a capacity equal
     * to the input length and grows if the compressed form is larger, as it can be for very small
     * inputs.
     */
    public static final byte[] gzip(byte[] $this$gzip) throws Throwable {
        Intrinsics.checkNotNullParameter($this$gzip, "<this>");
        ByteArrayOutputStream out = new ByteArrayOutputStream($this$gzip.length);
        try {
            // Layers from outer to inner are buffer, gzip, then the stream sink. Written bytes are
            // buffered, then compressed, and finally land in out.
            ProtoOutput bufferedSink2 = toBuffer(toGzip(toSkin(out)));
            try {
                bufferedSink2.write($this$gzip);
            } finally {
                // Closing the outer sink closes the whole chain, so buffered and compressed bytes
                // reach out before out is read below.
                bufferedSink2.close();
            }
            byte[] byteArray = out.toByteArray();
            Intrinsics.checkNotNullExpressionValue(byteArray, "byteOutputStream.toByteArray()");
            return byteArray;
        } finally {
            // Closing a ByteArrayOutputStream has no effect on the array already returned by
            // toByteArray.
            out.close();
        }
    }

    /**
     * Decompresses the whole array by reading the gzip-wrapped source until it is exhausted, and
     * returns the result as one new array.
     */
    public static final byte[] unGzip(byte[] $this$unGzip) throws Throwable {
        Intrinsics.checkNotNullParameter($this$unGzip, "<this>");
        // The input array is read through a ByteArrayInputStream, so its contents are not
        // modified.
        InputSource source = BundleUtils.inputStreamSource(new ByteArrayInputStream($this$unGzip));
        BufferedGzipSource bufferedSource = BundleUtils.sourceBuffer(new GzipSource(source));
        byte[] byteArray;
        try {
            byteArray = bufferedSource.readByteArray();
        } finally {
            // The source is closed whether or not the read throws.
            bufferedSource.close();
        }
        return byteArray;
    }
}
