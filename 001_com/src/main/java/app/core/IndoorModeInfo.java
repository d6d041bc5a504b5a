package app.core;

/**
 * What the map reports when it enters or leaves an indoor map.
 */
public class IndoorModeInfo {
}
