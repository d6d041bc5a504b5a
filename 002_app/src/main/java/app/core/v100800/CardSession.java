/*
 * Final session that returns itself as its handle, always reports ready, and leaves toString to
 * the base.
 */
package app.core.v100800;

/**
 * 卡片会话
 */
public final class CardSession extends BaseSession implements SessionHandle {
    @Override
    public final CardSession getSelf() {
        return this;
    }

    @Override
    public final boolean isReady() {
        return true;
    }

    @Override
    public final String toString() {
        return super.toString();
    }

}
