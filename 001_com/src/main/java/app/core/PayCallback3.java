package app.core;

/**
 * The callback PayService.payWithCallback takes; its callers call no members.
 */
public interface PayCallback3 {
}
