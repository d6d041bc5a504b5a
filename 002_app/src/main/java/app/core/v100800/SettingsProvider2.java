/*
 * Declares accessors for a label and four sets: entries, selected, disabled and hidden.
 */
package app.core.v100800;

import java.util.HashSet;
import java.util.Set;

public interface SettingsProvider2 {
    Set getDisabled();

    Set getEntries();

    Set getHidden();

    String getLabel();

    Set getSelected();

    /**
     * Setters accept HashSet while getters return plain Set.
     */
    void setDisabled(HashSet hashSet);

    void setEntries(HashSet hashSet);

    void setHidden(HashSet hashSet);

    void setLabel(String str);

    void setSelected(HashSet hashSet);
}
