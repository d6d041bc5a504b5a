package org.brivirel.render.lite

// strip { and } then convert to int
internal class ExpressionCompilerGetI18nDataWithArrayClosure(private val compiler: ExpressionCompiler, private val array: List<String>) : (MatchResult) -> CharSequence {
    /**
     * Same index lookup as the JSONArray variant; a bad index or non-number gives "".
     */
    override fun invoke(matchResult: MatchResult): CharSequence {
        val value = matchResult.value
        return runCatching {
            val key = value.run {
                substring(1, length - 1)
            }
            // key may convert to Int exception here
            array[key.toInt()]
        }.getOrDefault("")
    }
}
