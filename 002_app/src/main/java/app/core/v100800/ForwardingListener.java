/*
 * Passes only TouchEvent instances from handleEvent and completeEvent to the delegate and drops
 * all other events; delegate must be set before a touch event arrives.
 */
package app.core.v100800;

public final class ForwardingListener extends EventDispatcherBase
{
    public EventDispatcherBase delegate;
    
    @Override
    public final void handleEvent(final UiEvent event) {
        if (event instanceof TouchEvent) {
            this.delegate.handleEvent(event);
        }
    }
    
    @Override
    public final void completeEvent(final UiEvent event) {
        if (event instanceof TouchEvent) {
            this.delegate.completeEvent(event);
        }
    }
}
