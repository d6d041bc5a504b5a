/*
 * Mutable LayoutConfig holding a column count and a width, defaulting to 4 columns and a width of
 * 640. The setters accept any int without checks.
 */
package app.core;

/**
 * 页面布局配置
 */
public class PageLayoutConfig implements LayoutConfig {
    public int columns;
    public int width;

    public PageLayoutConfig() {
        this.columns = 4;
        this.width = 640;
    }

    @Override
    public int getWidth() {
        return this.width;
    }

    @Override
    public int getColumns() {
        return this.columns;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    /**
     * The argument order is columns, then width, the reverse of the getter order.
     */
    public PageLayoutConfig(int columns, int width) {
        this.columns = columns;
        this.width = width;
    }
}
