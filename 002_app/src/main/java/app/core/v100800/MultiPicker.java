package app.core.v100800;

import java.util.List;
import java.util.Map;

import org.brivirel.runtime.HapEngine;

/** The multi-column picker widget: its columns' values, the selected index of each, and whether columnchange is listened to. */
public class MultiPicker extends BaseWidget {
    public List columns;
    public int[] selectedIndexes;
    public boolean columnChangeEnabled;

    public MultiPicker(HapEngine engine, android.content.Context coreContext, BaseComponent parent, int ref,
            ComponentCallback2 callback, Map<String, Object> config) {
        super(engine, coreContext, parent, ref, callback, config);
    }
}
