/*
 * Copies a repeat's list, index key, item key and identifier flag into four shared references, so
 * the code that created this closure can read them after the call. Each invocation overwrites all
 * four values.
 */
package org.brivirel.render.lite

import java.util.concurrent.atomic.AtomicReference
import org.json.JSONArray

internal class XViewModelCompileForNodeClosure(
    private val rptList: AtomicReference<JSONArray?>,
    private val rptKeyIndex: AtomicReference<String?>,
    private val rptKeyItem: AtomicReference<String?>,
    private val needWatch: AtomicReference<Boolean?>
) :
    ((JSONArray, String, String, Boolean) -> Unit) {
    override fun invoke(
        list: JSONArray,
        keyIdx: String,
        keyItem: String,
        hasIdentifier: Boolean
    ) {
        rptList.set(list)
        rptKeyIndex.set(keyIdx)
        rptKeyItem.set(keyItem)
        needWatch.set(hasIdentifier)
    }

}
