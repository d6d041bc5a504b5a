package app.core.v100800;

/** The host of CallbackReceiver's other kinds: waits for a permission result the same way. */
public class ResultListenerHost extends ResultReceiverHost {
}
