package app.core;

/**
 * The periodic event request EventReporter reports; its callers read no members.
 */
public class EventRequest {
}
