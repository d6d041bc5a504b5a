/*
 * A weight function that gives every input string the same weight, 0.
 */
package com.heytap.common.util

//<editor-fold desc="randomWeight">
internal object RandomUtilRandomWeightClosure : (String) -> Int {
    override fun invoke(it: String): Int {
        return 0
    }
}
//</editor-fold>
