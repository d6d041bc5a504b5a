package com.heytap.trace

/** One traced span of a call: the method (or URL) it stands for and its named attachments. */
class TraceSegment {
    private var methodName: String = ""

    private val attachments: MutableMap<String, String> = LinkedHashMap()

    fun setMethodName(methodName: String) {
        this.methodName = methodName
    }

    fun addAttachment(key: String, value: String) {
        attachments[key] = value
    }
}
