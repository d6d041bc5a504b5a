/*
 * Links payloads into a chain through an optional parent. Level and enabled changes are forwarded
 * up the chain, and a payload is satisfied only when every ancestor is satisfied and its own
 * isAcceptable passes. A payload with no parent ends the chain: forwarding stops there and parent
 * satisfaction counts as true.
 */
package app.core;

public abstract class TracePayload {
    public TracePayload parent;

    public TracePayload() {
        super();
    }

    public TracePayload(TracePayload parent) {
        this.parent = parent;
    }

    public void setLevel(int level) {
        if (parent != null) {
            parent.setLevel(level);
        }
    }

    public void setEnabled(boolean enabled) {
        if (parent != null) {
            parent.setEnabled(enabled);
        }
    }

    public int getMaxLevel() {
        int parentLevel = parent != null ? parent.getMaxLevel() : Integer.MAX_VALUE;
        // Unless a subclass overrides it, every level returns Integer.MAX_VALUE.
        return Math.min(Integer.MAX_VALUE, parentLevel);
    }

    public boolean isSatisfied() {
        if (!isParentSatisfied()) {
            return false;
        }

        return isAcceptable();
    }

    public final boolean isParentSatisfied() {
        return parent != null ? parent.isSatisfied() : true;
    }

    public abstract boolean isAcceptable();
}
