/*
 * A ConfigItem that reports 4 slots and, in applyConfig, stores the current display densityDpi in
 * the inherited value field.
 */
package app.core.v100800;

public final class DisplayDensityConfig extends ConfigItem {
    @Override
    public final int getSlotCount() {
        return 4;
    }

    @Override
    public final void applyConfig(ConfigContext config) {
        // 读取当前显示密度 DPI（densityDpi）
        value = AppGlobals.INSTANCE.getContext().getResources().getDisplayMetrics().densityDpi;
    }
}
