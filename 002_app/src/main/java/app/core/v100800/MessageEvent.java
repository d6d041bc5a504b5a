/*
 * Event that carries a data map; toString wraps the inherited content as MessageEvent(...) and
 * leaves data out.
 */
package app.core.v100800;

import java.util.Map;

public final class MessageEvent extends EngineMode {
    public Map data;

    @Override
    public final String toString() {
        return CallbackResponses.appendTail(new StringBuilder("MessageEvent("), content, ")");
    }
}
