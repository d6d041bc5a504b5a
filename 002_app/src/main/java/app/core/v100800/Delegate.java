package app.core.v100800;

import java.util.HashMap;
import java.util.Map;

/** What a DelegateHolder wraps: the session callbacks of the phone-number binder, by session id. */
public class Delegate {
    public final Map<Integer, Object> callbacks = new HashMap<>();
}
