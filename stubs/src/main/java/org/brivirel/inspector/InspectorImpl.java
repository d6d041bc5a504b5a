// Stand-in for the card engine's V8 devtools inspector (not in the tree): called members only. No debugger
// attaches, so it holds no sessions and console lines go nowhere.
package org.brivirel.inspector;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.core.v100800.InspectorSession;

public class InspectorImpl {
    public final Map<Integer, InspectorSession> a_3 = new ConcurrentHashMap<>();

    public static void a(InspectorSession session, String message, int logType) {
    }
}
