package app.core.common

/**
 * Looks up where a configured package's link is redirected. The redirect service's address and
 * answer are not in the tree: no redirect is found and the link stays as it is.
 */
class UrlRedirectTask(private val originUrl: String) {
    fun onTask(): String? = null
}
