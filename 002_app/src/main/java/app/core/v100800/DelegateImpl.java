package app.core.v100800;

/** The delegate a DelegateHolder wraps; it tells its listener of changes (TaskRunnable3 kind 21). */
public class DelegateImpl extends Delegate {
    public ChangeListener listener;

    public interface ChangeListener {
        void onChanged();
    }
}
