package app.core

/**
 * A byte buffer that grows through the base class as bytes are appended.
 */
class ByteArrayQueue(size: Int) : GrowableBuffer<ByteArray>(size) {

    val data: ByteArray = ByteArray(size) {
        0
    }

    fun append(b: Byte) {
        val d = data
        val index = size()
        ensureCapacity(index + 1)
        d[index] = b
    }

    override fun ByteArray.sizeOf(): Int = size

    /**
     * Copies into an array sized to the full capacity, not only the bytes appended.
     */
    fun toArray() = copyValues(data, ByteArray(capacity()))
}
