package app.core.v100800;

/** A listener for a card JS thread's console; JsBridgeConsole forwards its lines to the debugger provider while one is set. */
public interface ConsoleListener {
}
