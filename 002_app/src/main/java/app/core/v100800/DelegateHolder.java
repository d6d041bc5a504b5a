/*
 * Wraps one Delegate, fixed at construction, as a WrapperBase.
 */
package app.core.v100800;

public final class DelegateHolder extends WrapperBase
{
    public final Delegate delegate;
    
    public DelegateHolder(final Delegate delegate) {
        this.delegate = delegate;
    }
}
