package app.core.v100800;

/** A list adapter whose data changed (TaskRunnable3 kind 25). */
public interface ItemAdapter {
    void notifyDataSetChanged();
}
