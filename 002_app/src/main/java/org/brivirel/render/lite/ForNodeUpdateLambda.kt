package org.brivirel.render.lite

import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Lambda
import org.json.JSONArray

internal class ForNodeUpdateLambda(
    private val newList: AtomicReference<JSONArray?>,
    private val keyIdxNew: AtomicReference<String?>,
    private val keyItemNew: AtomicReference<String?>,
) : Lambda<Unit>(4), (JSONArray, String, String, Boolean) -> Unit {
    /**
     * Called by XViewModel.parseRepeat with the evaluated list and its key names. The fourth argument is
     * ignored.
     */
    override fun invoke(list: JSONArray, keyIdx: String, keyItem: String, p4: Boolean) {
        newList.set(list)
        keyIdxNew.set(keyIdx)
        keyItemNew.set(keyItem)
    }
}
