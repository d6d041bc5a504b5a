package com.oplus.nearx.cloudconfig.bean

import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import java.io.IOException
import okio.ByteString

@Throws(IOException::class)
fun ProtoReader.forEachTag(tagHandler: (Int) -> Any): ByteString {
    val token = this.beginMessage()
    while(true) {
        val tag = this.nextTag()
        // nextTag returns -1 once the message ends; endMessage must get the token from
        // beginMessage, so a handler that returns early would leave the reader unbalanced.
        if(tag == -1) {
            this.endMessage(token)
            // Unknown fields are never kept, so callers always get an empty ByteString.
            return ByteString.EMPTY
        }
        tagHandler(tag)
    }
}

fun <T> List<T>.redactElements(adapter: ProtoAdapter<T>): List<T> {
    return this.map { adapter.redact(it) }
}

fun <K, V> Map<K, V>.redactElements(adapter: ProtoAdapter<V>): Map<K, V> {
    // Sized to the map, so it holds every entry without growing.
    val pairs = ArrayList<Pair<K, V>>(this.size)

    for(entry in entries) {
        pairs.add(entry.key to adapter.redact(entry.value))
    }

    return pairs.toMap()
}

fun ProtoReader.readUnknownField(tag: Int) {
    skip()
}
