/*
 * Holds one parsed column's name, type, uniqueness and added version, which defaults to 1.
 */
package com.oplus.nearx.database.annotation.parse.result

internal class DbColumnParseResult {
    var columnName: String? = null
    var columnType: Class<*>? = null
    var isUnique = false
    var addedVersion = 1
}
