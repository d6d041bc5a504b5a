package org.brivirel.features.nearme.contentresolver

/**
 * Values of 'origin':
 *  1. 'assets' for asset files
 *  2. 'file'   for local files
 */
@Retention(
    AnnotationRetention.RUNTIME
)
/**
 * Declares no parameters, so it carries no value itself; the usable 'origin' strings are the
 * constants in its companion object.
 */
internal annotation class ORIGIN {

    companion object {
        const val FILE = "file"
        const val ASSETS = "assets"
    }
}
