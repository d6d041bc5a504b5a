package app.core;

/** The "canvas" provider AppProviderManager registers when debugging is off; nothing calls a member of it. */
public class CanvasProviderImpl {
}
