/*
 * Appends each batch of expressions it receives, in order, to the shared attrExpressions list.
 */
package org.brivirel.render.lite

internal class XViewModelCompileNativeNodeAttributesClosure(val attrExpressions: MutableList<String>) : (List<String>) -> Unit {
    override fun invoke(exps: List<String>) {
        attrExpressions.addAll(exps)
    }

}
