/*
 * Describes a module agent by name, level, class names and the agent names it depends on, and
 * orders agents for sorting: dependency relations decide first, then level, and equal levels
 * compare as 0.
 */
package com.heytap.msp.module.base

import androidx.annotation.Keep

@Keep
class ModuleAgentInfo : Comparable<ModuleAgentInfo> {
    var agentName: String? = null
    var level = 10
    var className: String? = null
    var serviceClassName: String? = null
    private var dependent: MutableList<String>

    /**
     * Stores the given dependency list itself, so later edits by the caller change how this agent
     * compares.
     */
    constructor(
        agentName: String?, level: Int, className: String?,
        serviceClassName: String?, dependent: MutableList<String>,
    ) {
        this.agentName = agentName
        this.className = className
        this.serviceClassName = serviceClassName
        this.level = level
        this.dependent = dependent
    }

    /**
     * Sets level to 10 and dependencies to a new empty list.
     */
    @JvmOverloads
    constructor(agentName: String?, className: String? = null, serviceClassName: String? = null) {
        this.agentName = agentName
        this.className = className
        this.serviceClassName = serviceClassName
        this.level = 10
        this.dependent = ArrayList()
    }

    fun getDependent(): MutableList<String>? {
        return dependent
    }

    fun setDependent(dependent: MutableList<String>) {
        this.dependent = dependent
    }

    // Agents another agent depends on come first, then higher levels first
    override fun compareTo(other: ModuleAgentInfo): Int {
        if (other.getDependent() != null && other.getDependent()?.contains(this.agentName) == true) {
            return -1
        }
        if (this.getDependent() != null && this.getDependent()?.contains(other.agentName) == true) {
            return 1
        }
        // Example: this level 20 and other level 10 give 10, so the result is -1 and this sorts
        // first; the dependency checks above win over level.
        val result: Int = this.level - other.level
        if (result > 0) {
            return -1
        }
        return if (result >= 0) {
            0
        } else {
            1
        }
    }
}
