/*
 * Marker interface adding nothing beyond the members it inherits from Callback2.
 */
package app.core;

public interface DataSourceMarker  extends Callback2 {

}
