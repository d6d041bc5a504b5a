/*
 * Builds a non-interactive line chart view for this component and rebuilds its data whenever the
 * "options" or "chartOptions" property is set. For those two names, setProperty turns the value
 * into a JSON string and passes it to setOptions. It then runs prepareData, prepareAxes and
 * buildLineData in that order and hands the resulting LineData to the view that createView
 * produced. Every other property name goes to the superclass. parseChartData lets the superclass
 * parse the shared fields and then passes the result through applyJsonData.
 */
package app.core.v100800;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

public final class LineChartComponent extends ChartComponent {
    public LineChartComponent(AppContextHolder appContextHolder, Context context, BaseComponent baseComponent, int i, ViewHolder viewHolder, Map map) {
        super(appContextHolder, context, baseComponent, i, viewHolder, map);
        // createView reads this field when it builds the view.
        this.context = context;
    }

    @Override
    public final View createView() {
        // Touch, legend and description are off, and the view fills its parent.
        LineChartView lineChartView = new LineChartView(this.context);
        lineChartView.setClipDataToContent(false);
        lineChartView.setClipValuesToContent(false);
        lineChartView.setComponent(this);
        lineChartView.setViewPortRuler(createViewPortRuler());
        lineChartView.getDescription().enabled = false;
        lineChartView.setTouchEnabled(false);
        lineChartView.getLegend().enabled = false;
        lineChartView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        lineChartView.setPadding(5, 5, 5, 5);
        lineChartView.setBackgroundColor(Color.parseColor("#ffffff"));
        return lineChartView;
    }

    @Override
    public final ChartData parseChartData(int i, JSONObject json) {
        // A null JSON object returns null without calling the superclass.
        if (json == null) {
            return null;
        }
        ChartData chartData = super.parseChartData(i, json);
        // applyJsonData gets the same JSON and index as the superclass call, together with the
        // chart data that call returned.
        return applyJsonData(json, chartData, i);
    }

    @Override
    public final boolean setProperty(Object value, String name) {
        Objects.toString(value);
        // This throws NullPointerException for a null name, so name must be non-null, while value
        // may be null.
        name.getClass();
        if (name.equals("options") || name.equals("chartOptions")) {
            // The elapsed time from here is logged as "cost" after the rebuild, whether or not the
            // rebuild succeeded.
            long startTime = SystemClock.elapsedRealtime();
            String jsonString = ConfigUtils2.toJsonString(value, null);
            // Any exception from these steps is only logged, so a bad options value leaves the
            // view with its previous data.
            try {
                setOptions(jsonString);
                prepareData();
                prepareAxes();
                LineData lineData = buildLineData();
                // A null result also leaves the view's current data untouched.
                if (lineData == null) {
                    Logger2.d("LineChart", "lineData is null");
                } else {
                    ((LineChartView) this.view).setData(lineData);
                }
            } catch (Exception e) {
                Logger2.d("LineChart", "message : " + e.getMessage());
            }
            Logger2.d("LineChart", "cost : " + (SystemClock.elapsedRealtime() - startTime));
            // The method returns true for both option names even when parsing or building failed.
            return true;
        }
        return super.setProperty(value, name);
    }
}
