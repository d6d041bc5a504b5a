package com.heytap.msp.mobad.api.listener;

/**
 * Interact listener that also learns which view was clicked and when the ad was closed.
 */
public interface INativeAdvanceInteractInfoListener extends INativeAdvanceInteractListener {

    void onClick(int interactType);

    void onClose();
}
