package com.heytap.msp.mobad.api.listener;

/**
 * The quick engine's interact listener of a native advance ad.
 */
public interface IQENativeAdvanceInteractListener extends INativeAdvanceInteractInfoListener {
}
