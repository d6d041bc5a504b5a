/*
 * Decodes a byte array into a SeedlingCardEvent through SeedlingDataTranslator.decode; the
 * conversion works in one direction only.
 */
package com.oplus.pantanal.seedling.convertor

import com.oplus.pantanal.seedling.bean.SeedlingCardEvent
import com.oplus.pantanal.seedling.translator.SeedlingDataTranslator

class ByteArrayToCardEventConvertor : IConvertor<ByteArray, SeedlingCardEvent> {
    /**
     * Always throws, so never call it to encode an event.
     */
    override fun from(data: SeedlingCardEvent): ByteArray {
        throw RuntimeException("can not support from() method!!!")
    }

    override fun to(data: ByteArray): SeedlingCardEvent {
        return SeedlingDataTranslator.decode(data)
    }
}
