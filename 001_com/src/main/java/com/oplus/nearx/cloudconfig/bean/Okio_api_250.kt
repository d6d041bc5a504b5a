package com.oplus.nearx.cloudconfig.bean

import okio.BufferedSink
import okio.BufferedSource
import okio.ByteString
import okio.GzipSink
import okio.GzipSource
import okio.Okio
import okio.Sink
import okio.Source

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

@Throws(FileNotFoundException::class)
fun File.toSource(): Source {
    return Okio.source(this)
}

fun InputStream.toSource(): Source {
    return Okio.source(this)
}

fun Source.toBuffer(): BufferedSource {
    return Okio.buffer(this)
}

@Throws(FileNotFoundException::class)
fun File.toSink(): Sink {
    return Okio.sink(this)
}

fun OutputStream.toSkin(): Sink {
    return Okio.sink(this)
}

fun Source.toGzip(): GzipSource {
    return GzipSource(this)
}

fun Sink.toBuffer(): BufferedSink {
    return Okio.buffer(this)
}

fun Sink.toGzip(): GzipSink {
    return GzipSink(this)
}

fun ByteString.sizes(): Int {
    return this.size
}


@Throws(IOException::class)
fun ByteArray.unGzip(): ByteArray {
    // Reads the whole decompressed stream into memory; an input that is not valid gzip throws
    // IOException.
    val gzipSource = Okio.buffer(GzipSource(Okio.source(ByteArrayInputStream(this))))
    val bytes = gzipSource.readByteArray()
    gzipSource.close()
    return bytes
}

@Throws(IOException::class)
fun ByteArray.gzip(): ByteArray {
    // The gzip sink must be closed before toByteArray so the trailer is flushed into the output;
    // the initial capacity is just the input size.
    ByteArrayOutputStream(size).use { outPut ->
        outPut.toSkin().toGzip().toBuffer().use { gz ->
            gz.write(this)
        }
        return outPut.toByteArray()
    }
}
