package app.core

/** Reads the headers of a response to the given url; [headerGet] gives null for a missing header. */
interface ResponseHeaderInterceptor {
    fun intercept(url: String, headerGet: (String) -> String?)
}
