/*
 * Counts every recorded error but keeps at most maxErrors of them, wrapping each in a file-system
 * exception built for the current path when a path is set.
 */
package app.core.v100800

import java.nio.file.FileSystemException
import java.nio.file.Path

public class PathErrorCollector(ignored: Int) {

    constructor() : this(0)

    val maxErrors: Int = 64

    val errors: ArrayList<Exception> = ArrayList()

    var path: Path? = null

    var errorCount = 0

    fun recordError(exception: Exception) {
        // The count keeps rising past 64 even after the list stops growing.
        errorCount++
        if (errors.size < maxErrors) {
            val path = path
            var e = if (path != null) {
                FileErrorFactory.prepare()
                FileErrorFactory.create(path.toString()).initCause(exception) as FileSystemException
            } else exception
            errors.add(e)
        }
    }
}
