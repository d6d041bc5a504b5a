/*
 * Holds a database's name, version and table classes; @JvmOverloads lets Java callers omit
 * mainIOCheck, which defaults to false.
 */
package com.oplus.nearx.database

class DbConfig @JvmOverloads constructor(
        val dbName: String,
        val dbVersion: Int,
        val dbTableClasses: Array<Class<*>>,
        val mainIOCheck: Boolean = false
)
