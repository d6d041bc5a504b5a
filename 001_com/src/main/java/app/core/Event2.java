package app.core;

/**
 * An event that an EventHandler is handed. No member of it is read.
 */
public class Event2 {
}
