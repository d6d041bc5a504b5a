/*
 * Any results passed to onResult are dropped without effect.
 */
package app.core.v100800;

/**
 * 空实现结果回调
 */
public final class NoopResultCallback extends ResultCallback {
    @Override
    public final void onResult(ResponseData results) {
    }
}
