package app.core.v100800;

/** Receives the value of an AsyncResultTask. */
public interface ResultListener {
    void onResult(Object result);
}
