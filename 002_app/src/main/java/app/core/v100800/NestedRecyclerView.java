package app.core.v100800;

/** A scrolling list that can be stopped (TaskRunnable3's default kind). */
public interface NestedRecyclerView {
    void setScrollState(int state);

    void stopScrollers();
}
