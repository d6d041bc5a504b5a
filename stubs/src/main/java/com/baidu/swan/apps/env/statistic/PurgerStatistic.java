// Stand-in for com.baidu.swan.apps.env.statistic.PurgerStatistic of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; the files that use it only name the type.
package com.baidu.swan.apps.env.statistic;

public class PurgerStatistic {
    public static class PurgerTracer {
    }
}
