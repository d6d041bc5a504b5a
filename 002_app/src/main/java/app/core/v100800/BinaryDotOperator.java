/*
 * Implements a dot operator for expressions: only applyAny does work, looking up the right operand
 * as a key in the left operand treated as a JSON object, while every primitive overload returns
 * null.
 */
package app.core.v100800;

import org.json.JSONException;
import org.json.JSONObject;

public final class BinaryDotOperator implements BinaryOperator {

    public static final BinaryDotOperator INSTANCE = new BinaryDotOperator();

    private BinaryDotOperator() {
    }

    @Override
    public Object applyBoolean(boolean left, boolean right) {
        return null;
    }

    @Override
    public Object applyInt(int left, int right) {
        return null;
    }

    @Override
    public Object applyFloat(float left, float right) {
        return null;
    }

    @Override
    public Object applyLong(long left, long right) {
        return null;
    }

    @Override
    public Object applyDouble(double left, double right) {
        return null;
    }

    @Override
    public Object applyAny(Object leftOperand, Object rightOperand) {
        try {
            String key = rightOperand instanceof String ? (String) rightOperand : rightOperand.toString();
            // A left operand that is not already a JSONObject is parsed from its toString, so the
            // string {"a":1} with key a yields 1.
            JSONObject jsonObject = leftOperand instanceof JSONObject
                    ? (JSONObject) leftOperand
                    : new JSONObject(leftOperand.toString());
            // opt returns null for a missing key instead of throwing.
            return jsonObject.opt(key);
        } catch (JSONException e) {
            ExprLogger.logError("BinaryDot : parse json error: " + e);
        }
        // Reached only after a parse failure, so malformed JSON yields an empty string rather than
        // null.
        return "";
    }
}
