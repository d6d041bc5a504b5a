/*
 * Fills a braced placeholder in a plural string with a value taken from the third element of the
 * origin array, or with the numeric count. That element may be a JSONObject, looked up by name, or
 * a JSONArray, looked up by index. When neither gives a non-empty string and the key is "count" or
 * "n", the constructor's value is used instead.
 */
package org.brivirel.render.lite

import app.runtime.core.support.RenderLogger

import org.json.JSONArray
import org.json.JSONObject

internal class ExprContextGetPluralsClosure(private val origin: JSONArray, private val value: Int) : (MatchResult) -> CharSequence {
    override fun invoke(matchResult: MatchResult): CharSequence {
        val key = matchResult.value.run {
            substring(1, length - 1)
        }
        var result: String? = null
        fun getReplaceValue(): String? {
            // Only a three-element origin supplies replacement values; any other length leaves
            // result null.
            if (origin.length() == 3) {
                if (origin[2] is JSONObject) {
                    try {
                        result = (origin[2] as JSONObject).optString(key)
                    } catch (e: Exception) {
                        RenderLogger.log("getReplaceValue: $e")
                    }
                } else if (origin[2] is JSONArray) {
                    try {
                        val array = origin[2] as JSONArray
                        result = runCatching {
                            // key may convert to Int exception here
                            array[key.toInt()]
                        }.getOrDefault("").toString()
                    } catch (e: Exception) {
                        RenderLogger.log("getReplaceValue: $e")
                    }
                }
            }
            return result
        }

        getReplaceValue().run {
            return when {
                // Example: origin of length 2 and value 5; the match "{n}" gives "5" and the match
                // "{x}" gives "".
                isNullOrEmpty() -> {
                    when (key) {
                        "count", "n" -> return this?.takeIf { it.isNotEmpty() } ?: value.toString()
                        else -> this
                    }
                }
                else -> this
            } ?: ""
        }
    }
}
