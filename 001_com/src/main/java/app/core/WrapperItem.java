/*
 * Wraps a LaunchRequest by passing it to ResultHolder's constructor.
 */
package app.core;

public class WrapperItem extends ResultHolder<LaunchRequest> {

    public WrapperItem(LaunchRequest value) {
        super(value);
    }

}
