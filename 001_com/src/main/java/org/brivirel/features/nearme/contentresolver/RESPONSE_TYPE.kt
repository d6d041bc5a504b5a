package org.brivirel.features.nearme.contentresolver

/**
 * Response types:
 *  1. JSON for JSON data
 *  2. TEXT for plain text
 *  3. FILE for a file
 *  4. ARRAY_BUFFER for 'arraybuffer' type data ([byte, byte, byte, ....]).
 */
@Retention(
    AnnotationRetention.RUNTIME
)
/**
 * Holds no value of its own; callers compare the response type string against these constants.
 */
internal annotation class RESPONSE_TYPE {

    companion object {

        const val JSON = "json"
        const val TEXT = "text"
        const val FILE = "file"
        /**
         * Lower-case "arraybuffer", unlike the upper-case constant name.
         */
        const val ARRAY_BUFFER = "arraybuffer"
    }
}
