package app.core.v100800;

/**
 * Forwards every observer call to a single BookProviderImpl owned by this object.
 */
public final class BookProviderDelegate implements BookObserver {
    public final BookProviderImpl delegate = new BookProviderImpl();

    @Override // app.core.v100800.BookObserver
    public final void register(ResultDispatcher resultDispatcher) {
        this.delegate.register(resultDispatcher);
    }

    @Override // app.core.v100800.BookObserver
    public final void unregister(ResultDispatcher resultDispatcher) {
        this.delegate.unregister(resultDispatcher);
    }

    @Override // app.core.v100800.BookObserver
    public final String getName() {
        return this.delegate.getName();
    }
}
