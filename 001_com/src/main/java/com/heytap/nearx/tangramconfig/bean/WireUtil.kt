/*
 * Wire helpers: forEachTag reads a message by passing each field tag to the handler,
 * readUnknownField skips a field, and redactElements applies adapter.redact to list elements or
 * map values.
 */
package com.heytap.nearx.tangramconfig.bean

import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import okio.ByteString

inline fun ProtoReader.forEachTag(tagHandler: (tag: Int) -> Any): ByteString {
    val token = beginMessage()
    var tag = nextTag()
    while (tag != -1) {
        tagHandler(tag)
        tag = nextTag()
    }
    endMessage(token)
    // Always empty, so unknown fields are dropped.
    return ByteString.EMPTY
}

fun ProtoReader.readUnknownField(tag: Int) {
    skip()
}

inline fun <T> List<T>.redactElements(adapter: ProtoAdapter<T>): List<T> =
        map { adapter.redact(it) }

inline fun <K, V> Map<K, V>.redactElements(adapter: ProtoAdapter<V>) = map { (k, v) -> Pair(k, adapter.redact(v)) }.toMap()
