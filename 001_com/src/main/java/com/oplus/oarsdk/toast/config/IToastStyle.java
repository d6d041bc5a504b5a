package com.oplus.oarsdk.toast.config;

/**
 * A toast's style; app.core.ToastStyleDefaults gives the placement every style gets (bottom, no offsets, no margins).
 * No member of it is called.
 */
public interface IToastStyle {
}
