package app.core

/** One GSLB command: its type (see [GslbCommandType]), version and arguments. */
data class CommandInfo(val cmd: Int, val version: Long, val args: List<String>? = null)
