/*
 * Abstract TaskRunner that forwards execute, submit and shutdown unchanged to the wrapped runner;
 * because those methods are final, subclasses can add behavior only through new members.
 */
package app.core.v100800;

public abstract class DelegateExecutor implements TaskRunner {
    public final TaskRunner delegate;

    public DelegateExecutor(final TaskRunner delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void execute(final Runnable runnable) {
        this.delegate.execute(runnable);
    }

    @Override
    public final Object submit(final ValueProducer valueProducer) {
        return this.delegate.submit(valueProducer);
    }

    @Override
    public final void shutdown() {
        this.delegate.shutdown();
    }
}
