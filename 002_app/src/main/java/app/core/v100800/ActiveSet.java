/*
 * Holds a single shared, unsynchronized raw HashSet that any code may modify.
 */
package app.core.v100800;

import java.util.HashSet;

public final class ActiveSet {
   public static final HashSet entries = new HashSet();
}
