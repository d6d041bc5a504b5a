package org.brivirel.card.api.debug;

/** The engine's debugging service, if it offers one. */
public interface CardDebugService {
}
