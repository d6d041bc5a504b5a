package com.nearme.instant.dispatcher.entry.provider.preload;

/**
 * Preloading provider
 */
public class GamePreloadProvider extends DispatchPreloadProvider {

}
