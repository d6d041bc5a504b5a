package app.core

import java.nio.file.Path

/**
 * A directory met on a walk, with its file key and the node it was entered from (kotlin-stdlib keeps its own
 * internal); FileIdentity walks these up to find a cycle.
 */
internal class FileNode(val path: Path, val fileKey: Any?, val parent: FileNode?)
