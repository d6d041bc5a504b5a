package com.ixtavio.mobad.template;

/**
 * Shake SDK trigger shaking.
 */
public interface IShakeListener {
    /**
     * Listener events.
     *
     * @param location shake position data
     */
    void onShake(int[] location);
}
