/*
 * Strips the first and last characters of a match such as "{name}" and returns the JSON object's
 * string under that key.
 */
package org.brivirel.render.lite

import org.json.JSONObject

internal class ExpressionCompilerGetI18nDataWithObjectClosure(private val json: JSONObject)  : (MatchResult) -> CharSequence {
    override fun invoke(matchResult: MatchResult): CharSequence {
        val key = matchResult.value.run {
            substring(1, length - 1)
        }
        return json.optString(key) ?: ""
    }
}
