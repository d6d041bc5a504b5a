package app.core.v100800;

import java.util.ArrayList;
import java.util.List;

/** Keeps the flow events handed to it, in order; emitAt puts one at a position. */
public class FlowEventDispatcher implements FlowEventSink {
    public final List<FlowEvent> events = new ArrayList<>();

    public void emit(FlowEvent event) {
        events.add(event);
    }

    public void emitAt(FlowEvent event, int index) {
        events.add(Math.max(0, Math.min(index, events.size())), event);
    }
}
