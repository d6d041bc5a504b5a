/*
 * Evaluates expression trees written as JSON arrays, such as ["+", 1, 2] or ["?:", cond, a, b],
 * against a data object and a map of translation resources. evaluate is the entry point: it checks
 * for the "~" list marker and the "()" call marker, and otherwise picks evalUnary, evalBinary or
 * evalTernary by array length, each of which calls evaluate again on its operands. Binary
 * operators go through applyBinaryOperator, which coerces operands with parseNumber and calls the
 * matching typed method on a singleton operator object. isTruthy gives the truth test for "!",
 * "?:" and mixed "&&" and "||" operands, and the "$t" and "$tc" calls read translated text through
 * getI18nData. The class keeps no evaluation state of its own, but nested arrays are replaced in
 * place, so evaluating a tree changes the tree.
 */
package org.brivirel.render.lite;

import app.core.v100800.AddOperator;
import app.core.v100800.AndOperator;
import app.core.v100800.BinaryOperator;
import app.core.v100800.DivideOperator;
import app.core.v100800.BinaryDotOperator;
import app.core.v100800.EqualityOperator;
import app.core.v100800.ExprLogger;
import app.core.v100800.GreaterOrEqualOperator;
import app.core.v100800.GreaterThanOperator;
import app.core.v100800.IndexOperator;
import app.core.v100800.Intrinsics;
import app.core.v100800.LessOrEqualOperator;
import app.core.v100800.LessThanOperator;
import app.core.v100800.ModOperator;
import app.core.v100800.MultiplyOperator;
import app.core.v100800.NotEqualOperator;
import app.core.v100800.OrOperator;
import app.core.v100800.ArithmeticOps2;
import app.core.v100800.SubtractOperator;
import app.core.v100800.VariableOperator;
import app.core.v100800.XorOperator;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.text.Regex;
import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonExprEvaluator {

    /**
     * The only field; all evaluation state arrives as arguments, so this one instance can be
     * reused for every evaluation.
     */
    public static final JsonExprEvaluator INSTANCE = new JsonExprEvaluator();

    /**
     * Private so that INSTANCE is the only instance.
     */
    private JsonExprEvaluator() {
    }

    /**
     * Dispatches one node. "~" marks a literal list whose nested arrays are evaluated, and "()"
     * marks a function call. Otherwise the array length picks unary (2), binary (3) or ternary (4)
     * handling, with the first element as the operator. Nested arrays are written back into their
     * parent, so the caller's array is altered.
     */
    public final Object evaluate(Object expr, Object data, Map<String, JSONObject> i18nJson) {
        JSONArray jsonArray;

        try {
            if (expr instanceof JSONArray) {
                jsonArray = (JSONArray) expr;
            } else {
                // A String holding array text is parsed into a fresh array, so the in-place edits
                // below go to that new array and not to the caller's value.
                jsonArray = new JSONArray(expr.toString());
            }

            // Zero or one element cannot hold both an operator and an operand, so the array is
            // returned as given; ["x"] stays ["x"].
            if (jsonArray.length() <= 1) {
                return expr;
            }
            // Example: ["~", ["+", 1, 2], "a"] has element 1 replaced by its value, and the marker
            // is then removed, giving [<value of 1 + 2>, "a"]; items that are not arrays are kept
            // as they are.
            if (jsonArray.optString(0).equals("~")) {
                Object result = null;
                int length = jsonArray.length();

                // Starts at 1 to skip the marker. Replacing items before the marker is removed
                // keeps the indices aligned with the loop.
                for (int i = 1; i < length; ++i) {
                    Object node = jsonArray.opt(i);
                    if (node instanceof JSONArray) {
                        jsonArray.put(i, evaluate(node, data, i18nJson));
                    }
                }

                // drop the leading "~" marker and keep the evaluated items
                if (jsonArray.length() > 0) {
                    jsonArray.remove(0);
                    result = jsonArray;
                }

                if (result != null) {
                    return result;
                } else {
                    return jsonArray;
                }
            } else if (jsonArray.optString(0).equals("()")) {
                return evalCall(jsonArray, data, i18nJson);
            } else if (jsonArray.length() == 2) {
                return evalUnary(jsonArray, data, i18nJson);
            } else if (jsonArray.length() == 3) {
                return evalBinary(jsonArray, data, i18nJson);
            } else if (jsonArray.length() == 4) {
                return evalTernary(jsonArray, data, i18nJson);
            } else {
                // Five or more items are never treated as an operation.
                return expr;
            }
        } catch (JSONException e) {
            // Also reached for every scalar leaf, because building a JSONArray from text such as
            // "abc" or 5 throws. Such leaves therefore evaluate to themselves, and a parse message
            // is logged for each one.
            ExprLogger.logError("json parse exception : " + e.getMessage());
            return expr;
        }
    }

    /**
     * Resolves expressions embedded anywhere in a data structure. An array is first evaluated as
     * an expression; if the result is still an array, each element is walked in turn. In an
     * object, each value is processed and stored back under its key. Anything else is returned
     * unchanged. Values are written back only where areEqual reports a change, and the given
     * containers are modified in place.
     */
    public final Object evalNested(Object node, Object data, Map<String, JSONObject> i18nJson) throws JSONException {
        Object result = node;
        if (node instanceof JSONArray) {
            result = evaluate(node, data, i18nJson);
            if (result instanceof JSONArray) {
                JSONArray jsonArray = (JSONArray) result;
                int length = jsonArray.length();

                // The second pass reaches things evaluate leaves alone. ["~", {"a": ["+", 1, 2]}]
                // first becomes [{"a": ["+", 1, 2]}], and this loop then resolves the expression
                // stored under "a".
                for (int i = 0; i < length; ++i) {
                    Object n = jsonArray.opt(i);
                    Object replaced = evalNested(n, data, i18nJson);
                    if (!Intrinsics.areEqual(replaced, n)) {
                        jsonArray.put(i, replaced);
                    }
                }
            }
        } else if (node instanceof JSONObject) {
            Iterator<String> keys = ((JSONObject) node).keys();
            JSONObject object = (JSONObject) node;
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = object.opt(key);
                Object replaced = value;
                // Array values go through evaluate only, not through this walk, so a list produced
                // under an object key is not scanned element by element.
                if (value instanceof JSONArray) {
                    replaced = evaluate(value, data, i18nJson);
                } else if (value instanceof JSONObject) {
                    replaced = evalNested(value, data, i18nJson);
                }
                if (!Intrinsics.areEqual(replaced, value)) {
                    object.put(key, replaced);
                }
            }
        }
        return result;
    }

    /**
     * Handles ["?:", cond, then, else]. All three operands are evaluated and written back before
     * the condition is tested, so both branches run whatever the condition is. A four-item array
     * with any other first item is returned unchanged.
     */
    public final Object evalTernary(JSONArray array, Object data, Map<String, JSONObject> i18nJson) throws JSONException {
        if (Intrinsics.areEqual("?:", array.get(0))) {
            for (int i = 1; i < 4; ++i) {
                Object node = array.opt(i);
                if (node instanceof JSONArray) {
                    Object replaced = evaluate(node, data, i18nJson);
                    if (!Intrinsics.areEqual(node, replaced)) {
                        array.put(i, replaced);
                    }
                }
            }

            Object value = "";
            try {
                if (array.length() >= 4) {
                    Object condition = array.get(1);
                    // The test is truthiness, not a Boolean check. ["?:", "", "a", "b"] gives "b"
                    // because the empty string is falsy. ["?:", "0", "a", "b"] gives "a" because
                    // the string "0" is truthy.
                    boolean result = isTruthy(condition);
                    if (result) {
                        value = array.get(2);
                    } else {
                        value = array.get(3);
                    }
                }
            } catch (JSONException e) {
                // A failed read is logged and yields the empty string instead of propagating.
                ExprLogger.logError("TernaryOperator parse error : " + e.getMessage());
                value = "";
            }

            Object result = value;
            // Mapping null to the empty string keeps this method from returning null.
            if (value == null) {
                result = "";
            }
            return result;
        } else {
            return array;
        }
    }

    /**
     * Handles [op, arg] for "!", "$", "{}" and "neg". Only these operators evaluate their
     * argument; any other first item returns the array untouched, with the argument unevaluated.
     * For "$", "{}" and "neg", a null outcome also falls back to returning the array itself.
     */
    public final Object evalUnary(JSONArray array, Object data, Map<String, JSONObject> i18nJson) throws JSONException {
        Object result = array;
        if (array.length() == 2) {
            String opt = array.optString(0);
            if (opt != null) {
                Object opResult;
                switch (opt) {
                    case "!":
                        Object arg1 = array.get(1);
                        Object evaluatedInput = evaluate(arg1, data, i18nJson);

                        if (evaluatedInput instanceof Boolean) {
                            // A Boolean is flipped directly, and anything else goes through
                            // isTruthy. So ["!", ""] gives true and ["!", "abc"] gives false.
                            result = !((Boolean) evaluatedInput);
                        } else {
                            result = !isTruthy(evaluatedInput);
                        }
                        return result;
                    case "$":
                        Object arg2 = array.get(1);
                        Object evaluated = evaluate(arg2, data, i18nJson);

                        // The argument is evaluated first, so the name can itself be computed.
                        // ["$", ["?:", c, "x", "y"]] passes "x" or "y" to VariableOperator.resolve
                        // along with data.
                        opResult = VariableOperator.INSTANCE.resolve(evaluated, data);
                        if (opResult != null) {
                            result = opResult;
                        }
                        return result;
                    case "{}":
                        Object arg3 = array.get(1);
                        Object evaluated1 = evaluate(arg3, data, i18nJson);

                        try {
                            // evalNested resolves the expressions embedded in the evaluated
                            // argument. A JSONException there yields the empty string, not the
                            // array.
                            opResult = evalNested(evaluated1, data, i18nJson);
                        } catch (JSONException e) {
                            ExprLogger.logError("UnaryObject parse error : " + e.getMessage());
                            opResult = "";
                        }
                        if (opResult != null) {
                            result = opResult;
                        }
                        return result;
                    case "neg":
                        Object arg4 = array.get(1);
                        Object evaluated2 = evaluate(arg4, data, i18nJson);

                        opResult = null;
                        // The value is re-parsed from its text even when it is already a Number.
                        // So 5 and "5" both give the Integer -5, "1.5" gives the Float -1.5, and
                        // true gives -1. Text that is not numeric is logged, and the array is
                        // returned.
                        Number number = parseNumber(evaluated2.toString());
                        if (number == null) {
                            ExprLogger.logError("UnaryNeg,  not a number");
                        } else if (number instanceof Integer) {
                            opResult = -number.intValue();
                        } else if (number instanceof Float) {
                            opResult = -number.floatValue();
                        } else if (number instanceof Long) {
                            opResult = -number.longValue();
                        } else if (number instanceof Double) {
                            opResult = -number.doubleValue();
                        } else {
                            ExprLogger.logError("UnaryNeg, unsupported number type");
                        }

                        if (opResult != null) {
                            result = opResult;
                        }
                        return result;
                }
            }
            return result;
        } else {
            return result;
        }
    }

    /**
     * Handles [op, left, right]. Both operands are evaluated before the operator is looked at, so
     * "&&" and "||" do not short-circuit: the right side is computed even when the left side
     * decides the result. An unknown operator returns the array without storing the evaluated
     * operands in it.
     */
    public final Object evalBinary(JSONArray array, Object data, Map<String, JSONObject> i18nJson) throws JSONException {
        Object result = array;
        if (array.length() == 3) {
            String opt = array.optString(0);

            Object arg1 = array.get(1);
            Object evaluatedLeft = evaluate(arg1, data, i18nJson);
            Object arg2 = array.get(2);
            Object evaluatedRight = evaluate(arg2, data, i18nJson);

            switch (opt) {
                case "!=":
                    return applyBinaryOperator(NotEqualOperator.INSTANCE, evaluatedLeft, evaluatedRight);
                // The strict forms "!==" and "===" use the same operator objects as "!=" and "==",
                // so no extra type check is made for them.
                case "!==":
                    return applyBinaryOperator(NotEqualOperator.INSTANCE, evaluatedLeft, evaluatedRight);
                case "%":
                    return applyBinaryOperator(ModOperator.INSTANCE, evaluatedLeft, evaluatedRight);
                case "&&":
                    return applyBinaryOperator(AndOperator.INSTANCE, evaluatedLeft, evaluatedRight);
                case "*":
                    return applyBinaryOperator(MultiplyOperator.INSTANCE, evaluatedLeft, evaluatedRight);
                case "+":
                    return applyBinaryOperator(AddOperator.INSTANCE, evaluatedLeft, evaluatedRight);
                case "-":
                    return applyBinaryOperator(SubtractOperator.INSTANCE, evaluatedLeft, evaluatedRight);
                case ".":
                    return applyBinaryOperator(BinaryDotOperator.INSTANCE, evaluatedLeft, evaluatedRight);
                case "/":
                    return applyBinaryOperator(DivideOperator.INSTANCE, evaluatedLeft, evaluatedRight);
                case "<":
                    return applyBinaryOperator(LessThanOperator.INSTANCE, evaluatedLeft, evaluatedRight);
                case "<=":
                    return applyBinaryOperator(LessOrEqualOperator.INSTANCE, evaluatedLeft, evaluatedRight);
                case "==":
                    return applyBinaryOperator(EqualityOperator.INSTANCE, evaluatedLeft, evaluatedRight);
                case "===":
                    return applyBinaryOperator(EqualityOperator.INSTANCE, evaluatedLeft, evaluatedRight);
                case ">":
                    return applyBinaryOperator(GreaterThanOperator.INSTANCE, evaluatedLeft, evaluatedRight);
                case ">=":
                    return applyBinaryOperator(GreaterOrEqualOperator.INSTANCE, evaluatedLeft, evaluatedRight);
                case "[]":
                    return applyBinaryOperator(IndexOperator.INSTANCE, evaluatedLeft, evaluatedRight);
                case "^":
                    return applyBinaryOperator(XorOperator.INSTANCE, evaluatedLeft, evaluatedRight);
                case "**":
                    return applyBinaryOperator(ArithmeticOps2.INSTANCE, evaluatedLeft, evaluatedRight);
                case "||":
                    return applyBinaryOperator(OrOperator.INSTANCE, evaluatedLeft, evaluatedRight);
                default:
                    return result;
            }
        }
        return result;
    }

    /**
     * Handles ["()", name, args...]. Every array after the marker, including the name slot, is
     * evaluated in place first. The marker and the name are then removed from the same array. If
     * the name is neither "$t" nor "$tc", or the lookup gives null, the caller gets back the bare
     * argument list: ["()", "$t", "missing.key"] ends as ["missing.key"].
     */
    public final Object evalCall(JSONArray array, Object data, Map<String, JSONObject> i18nJson) throws JSONException {
        Object result = array;
        int length = array.length();

        for (int i = 1; i < length; ++i) {
            Object node = array.opt(i);
            if (node instanceof JSONArray) {
                array.put(i, evaluate(node, data, i18nJson));
            }
        }

        // Always true when reached from evaluate, which requires more than one element; the check
        // only matters for direct calls.
        if (array.length() >= 2) {
            String text = null;
            Object funcName = array.get(1);

            // remove the "()" marker and the function name, leaving the arguments
            array.remove(0);
            array.remove(0);

            // After the removal, "$t" expects [key] or [key, params], and "$tc" expects [key,
            // count, ...].
            if (Intrinsics.areEqual(funcName, "$t")) {
                String opResult = getI18n(array, i18nJson);
                if (opResult != null) {
                    text = opResult;
                }
            } else if (Intrinsics.areEqual(funcName, "$tc")) {
                String opResult = getPlurals(array, i18nJson);
                if (opResult != null) {
                    text = opResult;
                }
            }
            if (text != null) {
                result = text;
            }
        }
        return result;
    }

    /**
     * For every operator except AndOperator and OrOperator, each operand becomes a Number: it is
     * kept if it already is one, and otherwise parsed from its text. When both succeed, the widest
     * type wins. BigDecimal or Double use applyDouble, followed in order by Float, Long and
     * Integer. A null result from any typed method becomes the empty string.
     */
    public static Object applyBinaryOperator(BinaryOperator op, Object left, Object right) throws JSONException {
        boolean isAnd = op instanceof AndOperator;
        Object result = "";
        if (!isAnd && !(op instanceof OrOperator)) {
            Number leftNumber;
            if (left instanceof Number) {
                leftNumber = (Number) left;
            } else {
                // Numeric text and Booleans count as numbers here. "2" parses to 2 and true parses
                // to 1, so ["+", true, "2"] reaches applyInt(1, 2).
                leftNumber = parseNumber(left.toString());
            }
            Number rightNumber;
            if (right instanceof Number) {
                rightNumber = (Number) right;
            } else {
                rightNumber = parseNumber(right.toString());
            }
            // Example: 2 and "1.5" are an Integer and a Float, so applyFloat(2.0f, 1.5f) runs.
            // "3000000000" and 1 are a Long and an Integer, so applyLong runs.
            if (leftNumber != null && rightNumber != null) {
                if (!(leftNumber instanceof BigDecimal) && !(rightNumber instanceof BigDecimal)) {
                    if (!(leftNumber instanceof Double) && !(rightNumber instanceof Double)) {
                        if (!(leftNumber instanceof Float) && !(rightNumber instanceof Float)) {
                            if (!(leftNumber instanceof Long) && !(rightNumber instanceof Long)) {
                                if (!(leftNumber instanceof Integer) && !(rightNumber instanceof Integer)) {
                                    // Reached only when neither operand is one of the five checked
                                    // types, for instance two Short values passed in directly;
                                    // that case yields the empty string.
                                    return "";
                                }
                                Object opResult = op.applyInt(leftNumber.intValue(), rightNumber.intValue());
                                if (opResult != null) {
                                    result = opResult;
                                }
                                return result;
                            }
                            Object opResult = op.applyLong(leftNumber.longValue(), rightNumber.longValue());
                            if (opResult != null) {
                                result = opResult;
                            }
                            return result;
                        }
                        Object opResult = op.applyFloat(leftNumber.floatValue(), rightNumber.floatValue());
                        if (opResult != null) {
                            result = opResult;
                        }
                        return result;
                    }
                    Object opResult = op.applyDouble(leftNumber.doubleValue(), rightNumber.doubleValue());
                    if (opResult != null) {
                        result = opResult;
                    }
                    return result;
                }
                // A BigDecimal is narrowed to double before the operator runs, so only double
                // precision reaches it.
                Object opResult = op.applyDouble(leftNumber.doubleValue(), rightNumber.doubleValue());
                if (opResult != null) {
                    result = opResult;
                }
                return result;
            }
            // A pair where either side is not numeric, such as "a" with "b" or 3 with "abc",
            // reaches applyAny with the original objects, not their text.
            Object opResult = op.applyAny(left, right);
            if (opResult != null) {
                result = opResult;
            }
            return result;
        } else {
            // Two Booleans take the typed path. Mixed operands use the value-returning rule below,
            // so ["&&", "x", 0] gives 0, not false.
            if (left instanceof Boolean && right instanceof Boolean) {
                Object opResult = op.applyBoolean((Boolean) left, (Boolean) right);
                if (opResult != null) {
                    result = opResult;
                }
                return result;
            } else {
                // "&&" yields the right operand when the left is truthy, "||" when it is falsy
                boolean takeRight;
                if (isAnd) {
                    takeRight = isTruthy(left);
                } else {
                    takeRight = !isTruthy(left);
                }
                if (takeRight) {
                    return right;
                } else {
                    return left;
                }
            }
        }
    }

    /**
     * Falsy values are null, Boolean false, a value that areEqual matches to the int 0, the empty
     * String, and anything whose text is "null", which covers JSONObject.NULL and the string
     * "null". Everything else is truthy, including the strings "0" and "false" and empty arrays
     * and objects.
     */
    public static boolean isTruthy(Object value) {
        boolean truthy;
        if (value == null) {
            return false;
        } else {
            if (value instanceof Boolean && Intrinsics.areEqual(value, false)) {
                return false;
            } else if (Intrinsics.areEqual(value, 0)) {
                return false;
            } else {
                if (value instanceof String && TextUtils.isEmpty((CharSequence) value)) {
                    return false;
                } else {
                    if (!Intrinsics.areEqual(value.toString(), "null")) {
                        truthy = true;
                    } else {
                        truthy = false;
                    }

                    return truthy;
                }
            }
        }
    }

    /**
     * Compares with type coercion. Numbers compare as doubles, so 1 equals 1.0. A Boolean facing a
     * Number counts as 1 or 0, so true equals 1. Other mixes compare by text, so true equals
     * "true". A single null never equals anything.
     */
    public static boolean looseEquals(Object left, Object right) {
        if (Intrinsics.areEqual(left, right)) {
            return true;

        } else if (left != null || right != null) {
            if (left == null || right == null) {
                return false;
            } else if (left instanceof Number && right instanceof Number) {
                return ((Number) left).doubleValue() == ((Number) right).doubleValue();

            } else if (left instanceof String && right instanceof Number) {
                return looseEquals(StringsKt.toDoubleOrNull((String) left), ((Number) right).doubleValue());

            } else if (left instanceof Number && right instanceof String) {
                return looseEquals(((Number) left).doubleValue(), StringsKt.toDoubleOrNull((String) right));

            } else {
                if (left instanceof Boolean && right instanceof Number) {
                    return looseEquals(((Boolean) left).booleanValue() ? 1 : 0, right);

                } else if (right instanceof Boolean && left instanceof Number) {
                    return looseEquals(left, ((Boolean) right).booleanValue() ? 1 : 0);

                } else {
                    return Intrinsics.areEqual(left.toString(), right.toString());
                }
            }

        } else {
            // Only two nulls reach here, and they count as equal.
            return true;
        }
    }

    /**
     * Checks each resource object in the map's iteration order and returns the first hit, so when
     * several objects hold the key, the map's order decides which text wins. A key missing at the
     * top level is looked up in the nested "__prototype__" object. An entry that fails to parse is
     * logged and skipped. The result is null when no entry has the key.
     */
    public static String getI18nData(String key, Map<String, JSONObject> map) {
        if (map == null) {
            ExprLogger.logError("getI18nData: res is null");
            return null;
        }
        for (final Map.Entry<String, JSONObject> entry : map.entrySet()) {
            String cur;
            try {
                // The lookup works on an object rebuilt from the stored text, not on the stored
                // object itself.
                JSONObject jsonObject = new JSONObject(entry.getValue().toString());
                if (jsonObject.has(key)) {
                    cur = jsonObject.optString(key);
                } else {
                    JSONObject opt = jsonObject.optJSONObject("__prototype__");
                    if (opt != null && opt.has(key)) {
                        JSONObject prototype = jsonObject.optJSONObject("__prototype__");
                        if (prototype != null) {
                            cur = prototype.optString(key);
                        } else {
                            cur = null;
                        }
                    } else {
                        cur = null;
                    }
                }
            } catch (Exception e) {
                ExprLogger.logError("getI18nData error: " + e.getMessage());
                cur = null;
            }

            if (cur != null) {
                return cur;
            }
        }
        return null;
    }

    /**
     * Reads [key] or [key, params] from the argument list that evalCall leaves. A key that is not
     * a String gives null, and so do params that are neither an object nor an array; evalCall then
     * returns the argument list. Every non-null result is trimmed.
     */
    private static String getI18n(JSONArray array, Map<String, JSONObject> map) throws JSONException {
        String result = null;
        if (array.length() < 1) {
            return null;
        }
        Object key = array.get(0);
        if (!(key instanceof String)) {
            return null;
        }
        Object params = array.length() > 1 ? array.get(1) : null;
        if (params == null) {
            String i18nData = getI18nData((String) key, map);
            if (i18nData != null) {
                result = StringsKt.trim((CharSequence) i18nData).toString();
            }

            return result;
        } else if (params instanceof JSONObject) {
            String i18nData = getI18nData((String) key, map);
            String str;
            if (i18nData == null) {
                ExprLogger.logError("getI18nDataWithObject: data is null");
                str = null;
            } else {
                // The non-greedy pattern takes each placeholder separately. In "Hi {name}, {count}
                // left" it matches "{name}" and "{count}" on their own, and "{}" is not matched
                // because at least one character is needed inside. Each match is handed to the
                // closure built from params.
                str = new Regex("\\{(.+?)\\}").replace(i18nData,
                        new ExprContextGetI18nDataWithObjectClosure((JSONObject) params));
            }
            if (str != null) {
                result = StringsKt.trim((CharSequence) str).toString();
            }

            return result;
        } else {
            if (params instanceof JSONArray) {
                String i18nData2 = getI18nData((String) key, map);
                String str2;
                if (i18nData2 == null) {
                    ExprLogger.logError("getI18nDataWithArray: data is null");
                    str2 = null;
                } else {
                    str2 = new Regex("\\{(.+?)\\}").replace(i18nData2,
                            new ExprContextGetI18nDataWithArrayClosure((JSONArray) params));
                }

                if (str2 != null) {
                    result = StringsKt.trim((CharSequence) str2).toString();
                }
            }
            return result;
        }
    }

    /**
     * Reads [key, count, ...]. The text for the key is split on "|" into forms, one form is picked
     * from the absolute count, and its placeholders are filled by a closure given the array and
     * that count. Fewer than two arguments, a missing key or any exception gives null. A count
     * that optInt cannot read as a number counts as 0.
     */
    private final String getPlurals(final JSONArray array, Map<String, JSONObject> i18nJson) {
        String result = null;

        if (array.length() < 2) {
            ExprLogger.logError("getPlurals: splitStr size is :  " + array.length());
        } else {
            String opt = array.optString(0);
            String i18nData = getI18nData(opt, i18nJson);
            try {
                List<String> forms;
                if (i18nData != null) {
                    // An empty text splits into a single empty form.
                    forms = StringsKt.split(i18nData, new String[]{"|"}, false, 0);
                } else {
                    forms = null;
                }

                if (forms != null) {
                    int abs = Math.abs(array.optInt(1));
                    // pick the plural form from the count: one form, two forms, or zero/one/many
                    int index = 1;
                    if (forms.size() != 1) {
                        if (forms.size() != 2) {
                            // Example with "none|one|many": counts 0, 1 and 2 pick forms 0, 1 and
                            // 2, and any count of 3 or more picks form 2; four or more forms
                            // follow the same rule. With "apple|apples", a count of 1 picks form
                            // 0, and 0 or 5 pick form 1.
                            index = abs < 3 ? abs : 2;
                        } else if (abs == 1) {
                            index = 0;
                        }
                    } else {
                        index = 0;
                    }
                    String form = forms.get(index);
                    result = new Regex("\\{(.+?)\\}").replace(form, new ExprContextGetPluralsClosure(array, abs));
                } else {
                    ExprLogger.logError("getPlurals: splitData size is null");
                }
            } catch (Exception e) {
                ExprLogger.logError("getPlurals: fail to parse key: " + array + ", error: " + e);
                result = null;
            }
        }

        // Forms keep the spaces around "|". "one | many" with count 0 picks " many", and this trim
        // turns it into "many".
        if (result != null) {
            result = StringsKt.trim((CharSequence) result).toString();
        }
        return result;
    }

    /**
     * Types are tried from narrowest to widest: "5" gives Integer, "3000000000" gives Long, and
     * "0.1" gives Float. A decimal is Float only where a float holds the written value; one past the
     * float range or needing more digits, such as "1234567.89", gives Double. "true" and "false" map
     * to 1 and 0, and anything unparseable gives null.
     */
    public static Number parseNumber(String text) {
        try {
            Boolean bool = null;
            if (Intrinsics.areEqual(text, "true")) {
                bool = true;
            } else if (Intrinsics.areEqual(text, "false")) {
                bool = false;
            }
            if (bool != null) {
                // Reached only for the exact texts "true" and "false", which give the Integers 1
                // and 0.
                return Boolean.parseBoolean(text) ? 1 : 0;
            }
            // Only plain integer text takes these two branches. "5.0" fails both and goes on to
            // the decimal checks, where it becomes the Float 5.0.
            if (StringsKt.toIntOrNull(text) != null) {
                return Integer.parseInt(text);
            }
            if (StringsKt.toLongOrNull(text) != null) {
                return Long.parseLong(text);
            }
            Float parsed = StringsKt.toFloatOrNull(text);
            // Round-trip test: "0.1" becomes a float whose text "0.1" reads back as the same
            // double, so it stays a Float. "0.123456789" becomes the float text "0.12345679",
            // which differs, so it falls through to Double.
            if (parsed != null && !parsed.isInfinite() && Double.parseDouble(parsed.toString()) == Double.parseDouble(text)) {
                return parsed;
            }
            if (StringsKt.toDoubleOrNull(text) != null) {
                return Double.parseDouble(text);
            }
            // A null sends applyBinaryOperator to applyAny and makes "neg" log and return its
            // array.
            return null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
