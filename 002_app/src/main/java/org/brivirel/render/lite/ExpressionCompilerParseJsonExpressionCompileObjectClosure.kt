/*
 * Resolves one property access. It pops the host value from the stack and turns a String into a
 * JSONObject when it parses. It then returns the host's value under the key, falling back to the
 * same key inside its "__prototype__" object.
 */
package org.brivirel.render.lite

import android.util.Log

import java.util.Stack

import org.json.JSONException
import org.json.JSONObject

internal class ExpressionCompilerParseJsonExpressionCompileObjectClosure(private val stack: Stack<Any?>, private val data: JSONObject?) : (Char, String) -> Any? {
    override fun invoke(c: Char, key: String): Any? {
        val result: Any?
        if (stack.isNotEmpty()) {

            val popped = stack.pop()
            var object0 = popped
            if (object0 is String) {
                try {
                    object0 = JSONObject(object0)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

            // A host that is not a JSONObject, including a string that failed to parse, is logged
            // and gives null; a missing key also gives null after logging.
            val r = when (object0) {
                is JSONObject -> object0.opt(key)
                                ?: (object0 as JSONObject).optJSONObject("__prototype__")
                                        ?.opt(key)
                else -> {
                    Log.e("ExpressionCompiler", "$c format error, $popped is not JSONObject, $data")
                    return null
                }
            }

            if (r == null) {
                Log.e("ExpressionCompiler", "$c $popped not has $key")
            }

            result = r
        } else {
            // With an empty stack there is no host value to read from, so null is returned.
            Log.e("ExpressionCompiler", "$c no host to parse $key")
            result = null
        }
        return result
    }
}
