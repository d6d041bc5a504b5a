/*
 * Chart component that builds a non-interactive bar chart view and reconfigures it when an options
 * action arrives. createView sets fixed drawing flags, a white background, padding and a full-size
 * layout. handleAction parses the option string, applies axis and legend settings, builds bar data
 * and hands it to the host view, logging the elapsed time. Other actions go to the base component.
 */
package app.core.v100800;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

final public class BarChartComponent extends BaseChartComponent {

    public BarChartComponent(AppContextHolder appContext, Context context, BaseComponent parent, int depth, ComponentCallback2 callback, Map types) {
        super(appContext, context, parent, depth, callback, types);
        // Stores the Android context that createView uses to construct the chart.
        this.context = context;
    }


    @Override
    public View createView() {
        BarChartView chart = new BarChartView(this.context);
        chart.drawBarShadow = false;
        chart.drawValueAboveBar = true;
        chart.setClipDataToContent(false);
        chart.setClipValuesToContent(false);
        chart.setViewPortRuler(createViewPortRuler());
        chart.getDescription().enabled = false;
        chart.setTouchEnabled(false);
        chart.getLegend().enabled = false;
        chart.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        chart.setPadding(5, 5, 5, 5);
        chart.setBackgroundColor(Color.parseColor("#ffffff"));
        // A newly constructed view has no parent, so this request only takes effect if the chart
        // is already attached somewhere.
        ViewParent parent = chart.getParent();
        if(parent != null)
            parent.requestDisallowInterceptTouchEvent(true);
        return chart;
    }

    @Override
    public ParsedData parseData(int event, JSONObject data) {
        // Null data yields null without calling the base parser; otherwise the base result is
        // refined by applyDataOptions for the same event.
        return data == null ? null : this.applyDataOptions(data, super.parseData(event, data), event);
    }

    @Override
    public boolean handleAction(Object attr, String action) {
        Objects.toString(attr);
        switch(action) {
            // Both action names share one handler, and it returns true even when parsing fails, so
            // the base class never sees these actions.
            case "options":
            case "chartOptions": {
                long start = SystemClock.elapsedRealtime();
                String option = ConfigUtils2.asString(attr, null);

                // Parsing must precede the axis, legend and data steps, which work from the parsed
                // options; any exception in them is logged and swallowed, and the timing log still
                // runs.
                try {
                    this.parseOptions(option);
                    this.applyAxisOptions();
                    this.applyLegendOptions();
                    ScrollSettings data = this.buildBarData();
                    // A null bar data set is only logged, so the view keeps its current data.
                    if (data != null) {
                        ((BarChartView)this.hostView).setData(data);
                    } else {
                        Logger2.d("BarChart", "barData is null");
                    }
                } catch (Exception err) {
                    Logger2.d("BarChart", "message : " + err.getMessage());
                }

                Logger2.d("BarChart", "cost : " + (SystemClock.elapsedRealtime() - start));
                return true;
            }
            default:
                return super.handleAction(attr, action);
        }
    }
}
