/*
 * Makes a new empty set of ints backed by a ConcurrentHashMap, ignoring the key it is given.
 */
package org.brivirel.common.control

import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

internal object FrequencyControllerRegisterInstanceClosure : (String) -> MutableSet<Int> {
    override fun invoke(it: String): MutableSet<Int> = Collections.newSetFromMap(ConcurrentHashMap())
}
