/*
 * Folds the next operand into a running boolean: the operand is resolved against the data with
 * ExpressionCompiler.getStringWithPrototype, or used as is, and then parsed with toBoolean.
 */
package org.brivirel.render.lite

import java.util.Stack

import org.json.JSONObject

internal class ExpressionCompilerParseLogicalExpressionComputeClosure(private val compiler: ExpressionCompiler, private val data: JSONObject?) : (Boolean, Stack<Char>, String) -> Boolean {
    override fun invoke(self: Boolean, st: Stack<Char>, variable: String): Boolean {
        var r = variable.trim().run {
            ExpressionCompiler.getStringWithPrototype(this, data) ?: this
        }.toBoolean()
        if (st.size != 0) {
            var operator: Char? = st.pop()
            operator?.takeIf { it == '!' }?.let {
                r = !r
                if (st.size > 0) {
                    operator = st.pop()
                }
            }

            // Example: self true, '!' on top of '&', operand "true" gives false, then true &&
            // false; any operator other than '&' means OR, and an empty stack returns the operand
            // alone.
            r = when (operator?.takeIf { it == '&' }) {
                                 '&'-> {
                                    self && r
                                 }
                                 else -> {
                                    self || r
                                 }
            }
        }
        return r
    }
}
