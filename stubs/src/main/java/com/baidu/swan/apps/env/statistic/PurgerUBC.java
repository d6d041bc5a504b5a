// Stand-in for com.baidu.swan.apps.env.statistic.PurgerUBC of Baidu's swan (smart program) runtime (no
// registry serves it): called members only; the statistics of removing an app's data, by scene.
// Baidu's statistics upload nothing here: the trace only holds its scene.
package com.baidu.swan.apps.env.statistic;

public final class PurgerUBC {
    private int mScenesType;

    private PurgerUBC() {
    }

    public static PurgerUBC track() {
        return new PurgerUBC();
    }

    public PurgerUBC updateScenesTypeDefault(int scenesType) {
        mScenesType = scenesType;
        return this;
    }

    public PurgerUBC tracer() {
        return this;
    }
}
