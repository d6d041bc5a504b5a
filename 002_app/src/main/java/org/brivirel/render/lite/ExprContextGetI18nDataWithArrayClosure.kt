package org.brivirel.render.lite

import org.json.JSONArray

// strip { and } then convert to int
internal class ExprContextGetI18nDataWithArrayClosure(private val array: JSONArray) : (MatchResult) -> CharSequence{
    /**
     * Out-of-range or non-numeric placeholders yield an empty string instead of throwing, e.g.
     * "{x}" or "{9}" on a two-item array.
     */
    override fun invoke(matchResult: MatchResult): CharSequence {
        val value = matchResult.value
        return runCatching {
            val key = value.run {
                substring(1, length - 1)
            }
            // key may convert to Int exception here
            array[key.toInt()]
        }.getOrDefault("").toString()
    }
}
