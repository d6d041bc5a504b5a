package app.core;

/**
 * The base of statistics records such as TaggedItem; it adds no fields.
 */
public class StatRecordBase {
}
