package com.talnetro.ad.server.listener;

/**
 * Any listener of a shown ad's events.
 */
public interface AdEventListener {
}
