/*
 * Chart data provider that also supplies line series data.
 */
package app.core.v100800;

public interface LineDataSource extends ChartDataProvider {
    LineSeriesData getLineData();
}
