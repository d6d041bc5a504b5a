/*
 * Contract for anything that reports a String name through getName.
 */
package app.core;

public interface NameProvider {
  String getName();
}
