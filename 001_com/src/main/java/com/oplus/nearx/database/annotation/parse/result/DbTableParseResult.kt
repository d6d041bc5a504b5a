/*
 * Holds one parsed table's name and added version, which defaults to 0, unlike columns.
 */
package com.oplus.nearx.database.annotation.parse.result

internal class DbTableParseResult {
    var tableName: String? = null

    var addedVersion = 0

}
