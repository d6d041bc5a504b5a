/*
 * Decides whether a file node refers to the same file as any of its ancestors. matchesInChain
 * walks the parent links upward, compares stored file keys when both sides have one, and otherwise
 * asks the filesystem to compare the paths. readFileKey supplies the keys, and the other two
 * functions simply delegate.
 */
package app.core

import java.nio.file.Files
import java.nio.file.LinkOption
import java.nio.file.Path
import java.nio.file.attribute.BasicFileAttributes

internal object FileIdentity {

    fun isSameFile(ki: FileNode): Boolean = matchesInChain(ki)

    fun fileKeyOf(path: Path, options: Array<LinkOption>): Any? = readFileKey(path, options)

    fun matchesInChain(node: FileNode): Boolean {
        // The walk starts at the parent, so the node is never compared with itself.
        var ki: FileNode? = node.parent
        while (ki != null) {
            val a = ki.fileKey
            val b = node.fileKey
            if (a != null && b != null) {
                if (a == b) return true
            } else {
                // Reached only when either key is null; an I/O or security failure counts as no
                // match, and the walk goes on to the next ancestor.
                try {
                    if (Files.isSameFile(ki.path, node.path)) return true
                } catch (e: java.io.IOException) {
                    // ignore
                } catch (e: SecurityException) {
                    // ignore
                }
            }
            ki = ki.parent
        }
        return false
    }

    // file key of the path, or null when its attributes cannot be read
    fun readFileKey(path: Path, linkOptions: Array<LinkOption>): Any? {
        // Any failure to read the attributes gives null, which sends matchesInChain down the
        // path-comparison branch.
        return try {
            Files.readAttributes(path, BasicFileAttributes::class.java, *linkOptions).fileKey()
        } catch (e: Throwable) {
            null
        }
    }
}
