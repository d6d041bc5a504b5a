package app.core;

/**
 * Posted through AppContextHolder once the main process has set up the game SDK's environment.
 */
public class InitEvent {
}
