package app.core

/** Adds headers to a request for the given url; an empty value means "remove this header". */
interface RequestHeaderHandle {
    fun handle(url: String): Map<String, String>
}
