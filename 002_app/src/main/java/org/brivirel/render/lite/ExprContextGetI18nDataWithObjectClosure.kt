/*
 * Replaces a match such as "{name}" with the JSON object's string under the key left after
 * trimming both ends.
 */
package org.brivirel.render.lite

import org.json.JSONObject

internal class ExprContextGetI18nDataWithObjectClosure(private val json: JSONObject) : (MatchResult) -> CharSequence{
    override fun invoke(matchResult: MatchResult): CharSequence {
        val key = matchResult.value.run {
            substring(1, length - 1)
        }
        return json.optString(key) ?: ""
    }
}
