package app.core.v100800;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The "[]" operator: the item of a JSON array at a number, or the value of a JSON object under a key.
 */
public final class IndexOperator implements BinaryOperator {
    public static final IndexOperator INSTANCE = new IndexOperator();

    private IndexOperator() {
    }

    @Override
    public final Object applyInt(int lhs, int rhs) {
        return null;
    }

    @Override
    public final Object applyLong(long lhs, long rhs) {
        return null;
    }

    @Override
    public final Object applyFloat(float lhs, float rhs) {
        return null;
    }

    @Override
    public final Object applyDouble(double lhs, double rhs) {
        return null;
    }

    @Override
    public final Object applyBoolean(boolean lhs, boolean rhs) {
        return null;
    }

    @Override
    public final Object applyAny(Object lhs, Object rhs) {
        return lhs instanceof JSONArray && rhs instanceof Number ? ((JSONArray) lhs).opt(((Number) rhs).intValue()) : lhs instanceof JSONObject ? ((JSONObject) lhs).opt(String.valueOf(rhs)) : null;
    }
}
