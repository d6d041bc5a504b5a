/*
 * Thin Okio extension helpers that turn files and streams into sources and sinks, add buffering
 * and wrap them in gzip. gzip and unGzip chain these helpers to compress or inflate a whole byte
 * array in memory; unGzip throws IOException on input that isn't valid gzip.
 */
package com.oplus.nearx.cloudconfig.bean

import okio.BufferedSink
import okio.BufferedSource
import okio.ByteString
import okio.GzipSink
import okio.GzipSource
import okio.buffer
import okio.sink
import okio.source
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
    return this.source()
}

fun InputStream.toSource(): Source {
    return this.source()
}

fun Source.toBuffer(): BufferedSource {
    return this.buffer()
}

@Throws(FileNotFoundException::class)
fun File.toSink(): Sink {
    return this.sink()
}

fun OutputStream.toSkin(): Sink {
    return this.sink()
}

fun Source.toGzip(): GzipSource {
    return GzipSource(this)
}

fun Sink.toBuffer(): BufferedSink {
    return this.buffer()
}

fun Sink.toGzip(): GzipSink {
    return GzipSink(this)
}

fun ByteString.sizes(): Int {
    return this.size
}


@Throws(IOException::class)
fun ByteArray.unGzip(): ByteArray {
    val gzipSource = GzipSource(ByteArrayInputStream(this).source()).buffer()
    return gzipSource.use { it.readByteArray() }
}

@Throws(IOException::class)
fun ByteArray.gzip(): ByteArray {
    // The inner use closes the gzip buffer before toByteArray, which flushes the deflated data and
    // the gzip trailer into outPut; reading the output earlier would give incomplete bytes.
    ByteArrayOutputStream(size).use { outPut ->
        outPut.toSkin().toGzip().toBuffer().use { gz ->
            gz.write(this)
        }
        return outPut.toByteArray()
    }
}
