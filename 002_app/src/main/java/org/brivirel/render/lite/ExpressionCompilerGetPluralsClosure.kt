/*
 * Fills a braced placeholder in a plural string from the third split part, or with the numeric
 * count. That part is parsed as a JSON object when wrapped in braces and as a JSON array when
 * wrapped in square brackets. The placeholder's inner text then serves as a name or an index.
 */
package org.brivirel.render.lite

import android.util.Log

import org.json.JSONArray
import org.json.JSONObject

internal class ExpressionCompilerGetPluralsClosure(private val compiler: ExpressionCompiler, private val splitStr: List<String>, private val key: Int) : (MatchResult) -> CharSequence {
    override fun invoke(matchResult: MatchResult): CharSequence {
        // This local key shadows the constructor's Int key, which is reached below only through
        // the qualified this reference.
        val key = matchResult.value.run {
            substring(1, length - 1)
        }
        var r: String? = null

        fun getReplaceValue(): String? {
            // A split with other than exactly three parts, or a third part that fails to parse,
            // leaves r null.
            if (splitStr.size == 3) {
                if (splitStr[2].trim().startsWith("{")
                        && splitStr[2].trim().endsWith("}")) {
                    try {
                        r = JSONObject(splitStr[2]).optString(key)
                    } catch (e: Exception) {
                        Log.e("ExpressionCompiler", "getReplaceValue: $e")
                    }
                } else if (splitStr[2].trim().startsWith("[")
                        && splitStr[2].trim().endsWith("]")) {
                    try {
                        val array = JSONArray(splitStr[2])
                        r = runCatching {
                            // key may convert to Int exception here
                            array[key.toInt()]
                        }.getOrDefault("").toString()
                    } catch (e: Exception) {
                        Log.e("ExpressionCompiler", "getReplaceValue: $e")
                    }
                }
            }
            return r
        }

        return getReplaceValue().run {
            // Example: constructor key 3 and no usable third part; the match "{count}" yields "3"
            // and any other name yields "".
            if (isNullOrEmpty()) {
                when (key) {
                    "count", "n" -> return this?.takeIf { it.isNotEmpty() }
                            ?: this@ExpressionCompilerGetPluralsClosure.key.toString()
                    else -> this
                }
            } else {
                this
            } ?: ""
        }
    }
}
