// Stand-in for the card render engine's debug session: no debugger connects, so there is never a current session.
package app.core.v100800;

public class DebugSession {
    public static volatile DebugSession current;
}
