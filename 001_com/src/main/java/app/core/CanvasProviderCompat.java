package app.core;

/** The "canvas" provider AppProviderManager registers when debugging is on; nothing calls a member of it. */
public class CanvasProviderCompat {
}
