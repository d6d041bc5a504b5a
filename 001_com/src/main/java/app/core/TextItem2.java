/*
 * Joins TextOverlay and Disposable into one type with no added members.
 */
package app.core;

public interface TextItem2 extends TextOverlay, Disposable {

}
