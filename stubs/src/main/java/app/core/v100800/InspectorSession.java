// Stand-in for the card engine's devtools inspector session (stetho's, not served): called members only.
// No debugger attaches, so dispatched events go nowhere.
package app.core.v100800;

public class InspectorSession {
    public WebSocketConnection connection;

    public void dispatch(String method, Object params) {
    }
}
