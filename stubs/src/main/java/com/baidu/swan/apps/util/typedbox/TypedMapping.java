// Stand-in for com.baidu.swan.apps.util.typedbox.TypedMapping of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; maps one value to another.
package com.baidu.swan.apps.util.typedbox;

public interface TypedMapping<From, To> {
    To map(From value);
}
