package app.core.v100800;

/**
 * Work that runs off the main thread: run() computes doInBackground() on the calling thread and
 * hands its result to onPostExecute() on the main thread.
 */
public abstract class BackgroundTask implements Runnable {

    public abstract Object doInBackground();

    public abstract void onPostExecute(Object result);

    @Override
    public final void run() {
        final Object result = doInBackground();
        MainHandler2.post(() -> onPostExecute(result));
    }
}
