/*
 * Provides thin extension wrappers over okio for turning streams and files into sources and sinks,
 * plus in-memory gzip compression and decompression of byte arrays. gzip chains an output stream
 * through toSkin, toGzip and toBuffer. unGzip does the reverse with GzipSource.
 */
package com.heytap.nearx.tangramconfig.bean

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.InputStream
import java.io.OutputStream

import okio.BufferedSink
import okio.BufferedSource
import okio.ByteString
import okio.GzipSink
import okio.GzipSource
import okio.Sink
import okio.Source
import okio.buffer
import okio.sink
import okio.source

fun InputStream.toSource(): Source {
    return source()
}

fun OutputStream.toSkin():Sink {
    return sink()
}

fun Source.toGzip():GzipSource {
    return GzipSource(this)
}
@Throws(FileNotFoundException::class)
fun File.toSink():Sink {
    return sink()
}

fun Source.toBuffer():BufferedSource {
    return buffer()
}

fun Sink.toBuffer():BufferedSink {
    return buffer()
}

fun Sink.toGzip():GzipSink {
    return GzipSink(this)
}

@Throws(FileNotFoundException::class)
fun File.toSource():Source {
    return source()
}

fun ByteString.sizes():Int {
    return size
}

/**
 * Reads the whole decompressed payload into memory. The source is closed even if reading throws.
 */
fun ByteArray.unGzip():ByteArray {
    val input = ByteArrayInputStream(this).source()
    val source = GzipSource(input).buffer()
    return source.use { it.readByteArray() }
}

/**
 * Compresses into a buffer sized to the input as a first capacity. The gzip sink must be closed
 * before toByteArray, because closing flushes the buffered data and writes the gzip trailer;
 * reading earlier would give truncated output.
 */
fun ByteArray.gzip():ByteArray {
    val buffer = ByteArrayOutputStream(size)
    try {
        val bufferSink: BufferedSink = buffer.toSkin().toGzip().toBuffer()
        try {
            bufferSink.write(this)
        } finally {
            bufferSink.close()
        }

        return buffer.toByteArray()
    } finally {
        buffer.close()
    }
}
