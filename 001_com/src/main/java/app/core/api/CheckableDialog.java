package app.core.api;

/**
 * A dialog with a check box ("don't ask again" and the like) whose state the caller reads once
 * the user has answered.
 */
public interface CheckableDialog {
    boolean isChecked();
}
