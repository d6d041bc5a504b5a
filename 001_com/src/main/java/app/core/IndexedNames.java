/*
 * Getter and setter contract for a list of names with an integer index.
 */
package app.core;

import java.util.List;

public interface IndexedNames {
    List<String> getNames();

    void setNames(List<String> names);

    int getIndex();

    void setIndex(int index);
}
