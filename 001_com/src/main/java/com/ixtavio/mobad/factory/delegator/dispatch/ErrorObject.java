package com.ixtavio.mobad.factory.delegator.dispatch;

/**
 * A channel's failure handed to its dispatcher (IDispatcher.onChannelFailed). No file in the tree
 * builds or reads one, so it has no members yet.
 */
public class ErrorObject {
}
