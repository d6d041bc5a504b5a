/*
 * Contract that takes an event source, package, event id and value and returns a String.
 */
package org.brivirel.statistics;

public interface IStatStrategy {
    String matchIStat(int source, String appPkg, String eventId, String eventValue);
}
