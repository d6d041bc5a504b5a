/*
 * Read-only pair of int bounds; nothing here requires min to be at most max.
 */
package app.core;

public interface IntRange2 {
  int getMinValue();
  int getMaxValue();
}
