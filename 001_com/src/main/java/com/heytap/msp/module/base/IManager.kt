/*
 * Declares one read-only list of module agent descriptions that an implementer provides.
 */
package com.heytap.msp.module.base

import androidx.annotation.Keep

@Keep
interface IManager {
    val info: List<ModuleAgentInfo>
}
