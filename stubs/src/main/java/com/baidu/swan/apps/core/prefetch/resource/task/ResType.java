// Stand-in for com.baidu.swan.apps.core.prefetch.resource.task.ResType of the swan runtime (no registry
// serves it): called members only. The resource types a prefetch task handles; no task type is in this
// program, so every name maps to NONE.
package com.baidu.swan.apps.core.prefetch.resource.task;

public enum ResType {
    NONE;

    public static ResType typeOf(String name) {
        for (ResType type : values()) {
            if (type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return NONE;
    }
}
