package app.core.v100800;

import org.json.JSONObject;

/**
 * The "$" operator of the lite card expressions: the value the card's data holds under a name; null where it holds
 * none.
 */
public final class VariableOperator {
    public static final VariableOperator INSTANCE = new VariableOperator();

    private VariableOperator() {
    }

    public final Object resolve(Object name, Object data) {
        return data instanceof JSONObject ? ((JSONObject) data).opt(String.valueOf(name)) : null;
    }
}
