// Stand-in for the card render engine's debugger's console listener (set only while a DebugSession exists, which never happens here).
package app.core.v100800;

public class DebugConsoleListener implements ConsoleListener {
    public final int kind;
    public final Object target;

    public DebugConsoleListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
