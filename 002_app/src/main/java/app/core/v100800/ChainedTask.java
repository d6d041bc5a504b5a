/*
 * Runs a continuation on a finished task and settles a completion source with what it yields. In
 * mode 0 the continuation's return value becomes the result directly. In any other mode the return
 * value is treated as a further task: null completes with a null result, otherwise completion
 * waits on that task through a callback that holds this runnable. In both modes a
 * CancellationException marks the completion cancelled, and any other exception becomes its error.
 */
package app.core.v100800;

import java.util.concurrent.CancellationException;

public final class ChainedTask implements Runnable {
    public final int mode;
    public final TaskCompletion completion;
    public final TaskContinuation source;
    public final ChainableTask input;

    public ChainedTask(TaskCompletion completion, TaskContinuation source, ChainableTask input, int mode) {
        this.mode = mode;
        this.completion = completion;
        this.source = source;
        this.input = input;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                try {
                    TaskCompletion res = completion;
                    Object obj = source.then(input);
                    res.setResult(obj);
                } catch (CancellationException ce) {
                    completion.setCancelled();
                } catch (Exception ex) {
                    TaskCompletion err = completion;
                    err.setError(ex);
                }
                break;
            default:
                try {
                    ChainableTask task = (ChainableTask) source.then(input);
                    if (task == null) {
                        completion.setResult(null);
                    } else {
                        task.continueWith(new ChainedTaskCallback(this));
                    }
                } catch (CancellationException ce) {
                    completion.setCancelled();
                } catch (Exception ex) {
                    TaskCompletion err = completion;
                    err.setError(ex);
                }
                break;
        }
    }
}
