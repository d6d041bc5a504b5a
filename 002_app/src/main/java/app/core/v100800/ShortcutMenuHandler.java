package app.core.v100800;

/** What handles a card menu's "add to home screen" entry (TaskRunner type 9 runs its work). */
public interface ShortcutMenuHandler {
}
