/*
 * Joins a package name and a path with #; for example, "a" and "b/c" give "a#b/c".
 */
package app.core

object PathKeys{
    fun buildKey(pkgName: String, path: String): String{
        return "$pkgName#$path"
    }
}
