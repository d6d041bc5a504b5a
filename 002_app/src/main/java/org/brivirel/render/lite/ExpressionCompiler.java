/*
 * Renders text templates by replacing each {{…}} placeholder with a value computed from a JSON
 * data object and from the language resources in languageRes. renderTemplate finds placeholders
 * with templatePattern and hands each one to evaluateExpression. evaluateExpression first tries
 * the translation forms $t('key'), $t('key', {...}), $t('key', [...]), $t('key')[path] and
 * $tc('key', n), then a dotted or bracketed path through evaluateJsonPath, then a logical
 * expression with &&, || and !, and last a direct key lookup through getStringWithPrototype.
 * Translation lookups go through getI18nData, which reads languageRes, so that map must be set
 * before any $t or $tc placeholder can resolve. Source text wrapped in square brackets skips
 * placeholder scanning and goes to JsonExprEvaluator as a whole.
 */
package org.brivirel.render.lite;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import app.core.v100800.Intrinsics;
import app.core.v100800.CollectionUtils;
import kotlin.text.StringsKt;

import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.text.Regex;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Apart from the compiled pattern, the only state is languageRes, which is public and has no
 * setter here, so it is assigned from outside.
 */
public final class ExpressionCompiler {

    public static final int DEFAULT_VALUE;
    /**
     * Matches {{ … }} lazily; [\s\S] lets a placeholder span line breaks, and the lazy quantifier
     * ends each match at the first closing }}, so two placeholders on one line stay separate
     * matches.
     */
    public final Pattern templatePattern;
    /**
     * Language resources keyed by name; getI18nData walks the values in the map's iteration order
     * and returns the first hit, so with several languages the map's order decides which one wins.
     * Null makes every translation lookup return null.
     */
    public Map<String, JSONObject> languageRes;

    static {
        DEFAULT_VALUE = 0;
    }

    public ExpressionCompiler() {
        Pattern pattern = Pattern.compile("\\{\\{([\\s\\S]*?)\\}\\}");
        Intrinsics.checkNotNullExpressionValue(pattern, "compile(...)");
        this.templatePattern = pattern;
    }

    /**
     * Turns a bracketed list of quoted strings into plain strings by dropping the first and last
     * character of the whole input and then of each trimmed comma-separated element; for "['a',
     * 'b']" the inner text "'a', 'b'" splits into "'a'" and " 'b'", which become a and b. Each
     * trimmed element must be at least two characters long, so "[]" makes substring throw
     * StringIndexOutOfBoundsException, which the caller in evaluateExpression catches and turns
     * into null.
     */
    public static ArrayList parseArrayString(String input) {
        String substring = input.substring(1, input.length() - 1);
        Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String…ing(startIndex, endIndex)");
        ArrayList items = CollectionUtils.s(StringsKt.split(substring, new String[]{","}, false, 0));

        int size = items.size();
        for (int i = 0; i < size; i++) {
            // strip the surrounding quotes of the trimmed element
            String trimmedItem = StringsKt.trim((CharSequence) (String) items.get(i)).toString();
            String unquoted = trimmedItem.substring(1, trimmedItem.length() - 1);
            Intrinsics.checkNotNullExpressionValue(unquoted, "this as java.lang.String…ing(startIndex, endIndex)");
            items.set(i, unquoted);
        }

        return items;
    }

    /**
     * Looks a translation key up in each language resource in turn: first as a plain key on the
     * resource or its __prototype__ object, then, if the key contains '.' or '[', as a path
     * through evaluateJsonPath. The first non-null result is returned. A resource whose lookup
     * throws is logged and skipped, so one failing path does not stop the search in later
     * resources. Returns null when languageRes is null or no resource has the key.
     */
    public final String getI18nData(String key) {
        String data;
        Map values = this.languageRes;
        if (values == null) {
            Log.e("ExpressionCompiler", "getI18nData: res is null");
            data = null;
        } else {
            Iterator it = values.values().iterator();
            String found = null;

            while (true) {
                if (!it.hasNext()) {
                    break;
                }

                JSONObject jsonObject = (JSONObject) it.next();
                String stringWithPrototype = null;

                try {
                    // Each resource is re-parsed from its text form, so the lookups below work on
                    // a new JSONObject rather than the instance held in the map; a parse failure
                    // lands in the catch below.
                    JSONObject copy = new JSONObject(jsonObject.toString());
                    stringWithPrototype = getStringWithPrototype(key, copy);

                    if (stringWithPrototype == null) {
                        // The path lookup only runs when the plain-key lookup missed, so a key
                        // literally named "a.b" wins over the path a then b.
                        stringWithPrototype = evaluateJsonPath(key, copy);
                    }
                } catch (Exception e) {
                    Log.e("ExpressionCompiler", "getI18nData error: ", e);
                }
                if (stringWithPrototype != null) {
                    found = stringWithPrototype;
                    break;
                }
            }
            data = found;
        }
        return data;
    }

    /**
     * Walks a path such as a.b[0] against jsonObject, keeping intermediate values on a stack. Each
     * segment name is resolved by invoking the closure with the segment text and a marker
     * character that differs per call site: '*' before a '.', '#' before a '[', '%' for a
     * non-numeric name inside brackets and '$' for the trailing segment. A null from the closure
     * ends the walk with null. Paths without '.' or '[' are not handled and return null. An index
     * outside a JSONArray makes get throw JSONException out of this method.
     */
    public static String evaluateJsonPath(String path, JSONObject jsonObject) throws JSONException {
        Intrinsics.checkNotNullParameter(path, "<this>");

        if (StringsKt.indexOf(path, '.', 0, false) >= 0 || StringsKt.indexOf(path, '[', 0, false) >= 0) {
            StringBuilder sb = new StringBuilder();
            // the top of the stack is the value the next path segment is resolved against
            Stack stack = new Stack();
            // The closure is given the same stack and the root object that this loop works with.
            Function2 compileObject = new ExpressionCompilerParseJsonExpressionCompileObjectClosure(stack, jsonObject);

            // Trace for a.b[0]: 'a' is buffered; '.' resolves a and pushes its value; 'b' is
            // buffered; '[' resolves b, pushes its value and then pushes the root; '0' is
            // buffered; ']' pops the root, takes 0 as the index, pops b's value and pushes its
            // element 0, which is returned as text.
            stack.push(jsonObject);
            int length = path.length();
            for (int i = 0; i < length; i++) {
                char charAt = path.charAt(i);
                if (charAt != '.') {
                    if (charAt == '[') {
                        if (sb.length() > 0) {
                            String key = sb.toString();
                            Intrinsics.checkNotNullExpressionValue(key, "toString(...)");
                            Object value = compileObject.invoke((Object) '#', (Object) key);
                            if (value == null) {
                                return null;
                            }
                            stack.push(value);
                            sb.setLength(0);
                        }
                        // The root is pushed as a marker above the array; the numeric-index case
                        // at ']' pops it again before popping the array.
                        stack.push(jsonObject);
                    } else if (charAt != ']') {
                        // Any character other than '.', '[' and ']' is part of the current segment
                        // name, spaces included.
                        sb.append(charAt);
                    } else {
                        int position;
                        if (sb.length() > 0) {
                            String key = sb.toString();
                            Intrinsics.checkNotNullExpressionValue(key, "toString(...)");

                            // An all-digit literal is taken as the index directly, and one too
                            // large for int makes parseInt throw NumberFormatException out of this
                            // method; anything else, such as a name or a signed number, is
                            // resolved through the closure.
                            if (isNumeric(key)) {
                                stack.pop();
                                position = Integer.parseInt(key);
                            } else {
                                Object value = compileObject.invoke((Object) '%', (Object) key);
                                if (value == null) {
                                    return null;
                                }
                                // A resolved index may be a JSON number or text holding an
                                // integer; for "3" parseInt gives 3, while "x" is logged and ends
                                // the walk with null.
                                if (value instanceof Number) {
                                    position = ((Number) value).intValue();
                                } else {
                                    try {
                                        position = Integer.parseInt(value.toString());
                                    } catch (NumberFormatException e) {
                                        Log.e("ExpressionCompiler", value + " can not cast to Int");
                                        return null;
                                    }
                                }
                            }

                            // The value beneath must be a JSONArray; if the brackets followed an
                            // object or a string, the walk gives null.
                            Object target = stack.pop();
                            if (target instanceof JSONArray) {
                                stack.push(((JSONArray) target).get(position));
                                StringsKt.clear(sb);
                            } else {
                                Log.e("ExpressionCompiler", "~ format error, " + target + " is not JSONArray");
                                return null;
                            }
                        } else {
                            // With nothing between the brackets, the index must already be on the
                            // stack as a Number whose text is all digits, so 2 passes but 2.5 and
                            // -1 do not; the array is expected just beneath it.
                            Object indexValue = stack.pop();
                            if ((indexValue instanceof Number) && isNumeric(indexValue.toString())) {
                                Object target = stack.pop();
                                if (target instanceof JSONArray) {
                                    stack.push(((JSONArray) target).get(((Number) indexValue).intValue()));
                                    StringsKt.clear(sb);
                                } else {
                                    Log.e("ExpressionCompiler", "format error, " + target + " is not JSONArray");
                                    return null;
                                }
                            } else {
                                Log.e("ExpressionCompiler", "format error, " + indexValue + " is not Number");
                                return null;
                            }
                        }
                    }
                } else if (sb.length() > 0) {
                    // A '.' closes a name segment; a '.' right after ']' or at the start of the
                    // path finds an empty buffer and is skipped.
                    String key = sb.toString();
                    Intrinsics.checkNotNullExpressionValue(key, "toString(...)");
                    Object value = compileObject.invoke((Object) '*', (Object) key);
                    if (value == null) {
                        return null;
                    }
                    stack.push(value);
                    sb.setLength(0);
                }
            }

            // A trailing name after the last separator is resolved here; a path ending in '.' or
            // ']' leaves the buffer empty and returns the value already on top.
            if (sb.length() > 0) {
                String key = sb.toString();
                Intrinsics.checkNotNullExpressionValue(key, "toString(...)");
                Object value = compileObject.invoke((Object) '$', (Object) key);
                if (value == null) {
                    return null;
                }
                stack.push(value);
                sb.setLength(0);
            }

            // JSONObject and JSONArray results come back as their JSON text, other values through
            // their own toString.
            return stack.pop().toString();
        }

        return null;
    }

    /**
     * True only for a non-empty string made entirely of digits, so "12" passes while "", "-3" and
     * "1.5" fail; Character.isDigit also accepts digits from non-Latin scripts.
     */
    public static boolean isNumeric(String str) {
        if (str.length() == 0) return false;

        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }

        return true;
    }

    /**
     * Evaluates one placeholder. The source must still carry its {{ and }} delimiters, which are
     * cut off by position before trimming, so a source shorter than four characters makes
     * substring throw. A null source gives null, and null data returns the source unchanged. A
     * non-null result from a translation form is used as is; otherwise the path, logical and
     * direct-key steps run in that order, and null means nothing matched.
     */
    public final String evaluateExpression(String source, JSONObject jsonObject) throws JSONException {
        if (source == null) {
            return null;
        }
        if (jsonObject == null) {
            return source;
        }
        int length = source.length();
        String trimmed = source.substring(2, length - 2);
        Intrinsics.checkNotNullExpressionValue(trimmed, "this as java.lang.String…ing(startIndex, endIndex)");
        String expression = StringsKt.trim((CharSequence) trimmed).toString();

        String special;
        // Translation forms: the key alone, the key followed by named or positional arguments, or
        // the key followed by a path into the resource.
        if (StringsKt.startsWith(expression, "$t('", false)) {
            if (StringsKt.endsWith(expression, "')", false)) {
                // For $t('title') the key is the text between the four-character prefix and the
                // closing "')", here title.
                String key = expression.substring(4, expression.length() - 2);
                Intrinsics.checkNotNullExpressionValue(key, "this as java.lang.String…ing(startIndex, endIndex)");

                String data = getI18nData(key);
                if (data != null) {
                    special = StringsKt.trim((CharSequence) data).toString();
                } else {
                    special = null;
                }
            } else if (StringsKt.contains(expression, ",", false) && StringsKt.endsWith(expression, ")", false)) {
                String formatted;
                // For $t('greet', {"name":"Ann"}) this cuts off "$t(" and the last ")", leaving
                // 'greet', {"name":"Ann"}; splitting at the first comma only gives the quoted key
                // and the whole argument text, so commas inside the arguments stay intact.
                String arguments = expression.substring(3, expression.length() - 1);
                Intrinsics.checkNotNullExpressionValue(arguments, "this as java.lang.String…ing(startIndex, endIndex)");

                int commaIndex = StringsKt.indexOf(arguments, ",", 0, false);
                String keyPart = arguments.substring(0, commaIndex);
                Intrinsics.checkNotNullExpressionValue(keyPart, "this as java.lang.String…ing(startIndex, endIndex)");
                String firstPart = StringsKt.trim((CharSequence) keyPart).toString();
                String paramsPart = arguments.substring(commaIndex + 1, arguments.length());
                Intrinsics.checkNotNullExpressionValue(paramsPart, "this as java.lang.String…ing(startIndex, endIndex)");
                String[] parts = {firstPart, StringsKt.trim((CharSequence) paramsPart).toString()};

                // parts[0] is already trimmed, so dropping its first and last character removes
                // exactly the quotes, giving greet in the example above.
                String key = StringsKt.trim((CharSequence) parts[0]).toString().substring(1, parts[0].length() - 1);
                Intrinsics.checkNotNullExpressionValue(key, "this as java.lang.String…ing(startIndex, endIndex)");

                if (StringsKt.startsWith(StringsKt.trim((CharSequence) parts[1]).toString(), "{", false)) {
                    String objectText = StringsKt.trim((CharSequence) parts[1]).toString();
                    if (StringsKt.endsWith(objectText, "}", false)) {
                        try {
                            // The arguments must parse as a JSON object; a parse or lookup failure
                            // is logged and gives null. Each {name} in the message is then
                            // replaced through a closure that holds these arguments.
                            JSONObject namedArgs = new JSONObject(StringsKt.trim((CharSequence) parts[1]).toString());

                            String value = getI18nData(key);
                            if (value == null) {
                                Log.e("ExpressionCompiler", "getI18nDataWithObject: data is null");
                                formatted = null;
                            } else {
                                Regex regex = new Regex("\\{(.+?)\\}");
                                formatted = regex.replace(value, new ExpressionCompilerGetI18nDataWithObjectClosure(namedArgs));
                            }

                            if (formatted != null) {
                                special = StringsKt.trim((CharSequence) formatted).toString();
                            } else {
                                special = null;
                            }
                        } catch (Exception e) {
                            Log.e("ExpressionCompiler", "parseSpecialVariable: ", e);
                            special = null;
                        }
                    } else {
                        special = null;
                    }
                } else if (StringsKt.startsWith(StringsKt.trim((CharSequence) parts[1]).toString(), "[", false)) {
                    String arrayText = StringsKt.trim((CharSequence) parts[1]).toString();
                    if (StringsKt.endsWith(arrayText, "]", false)) {
                        try {
                            // Positional arguments come from parseArrayString, so they must be
                            // quoted strings such as ['a', 'b']; each {…} in the message is
                            // replaced through a closure holding this list. Failures here give
                            // null without logging.
                            ArrayList positionalArgs = parseArrayString(StringsKt.trim((CharSequence) parts[1]).toString());

                            String value = getI18nData(key);
                            if (value == null) {
                                Log.e("ExpressionCompiler", "getI18nDataWithArray: data is null");
                                formatted = null;
                            } else {
                                formatted = new Regex("\\{(.+?)\\}").replace(value, new ExpressionCompilerGetI18nDataWithArrayClosure(this, positionalArgs));
                            }

                            if (formatted != null) {
                                special = StringsKt.trim((CharSequence) formatted).toString();
                            } else {
                                special = null;
                            }
                        } catch (Exception e) {
                            special = null;
                        }
                    } else {
                        special = null;
                    }
                } else {
                    special = null;
                }
            } else if (StringsKt.contains(expression, "')", false)) {
                // Handles a key followed by a bracketed path, such as $t('items')[1]: the key
                // items and the suffix [1] are joined into items[1] and evaluated with
                // evaluateJsonPath. Without a '[' anywhere, the expression does not resolve in
                // this branch.
                if (StringsKt.contains(expression, "[", false)) {
                    Map map = this.languageRes;
                    if (map == null) {
                        Log.e("ExpressionCompiler", "parseSpecialVariable: languageRes is null");
                        special = null;
                    } else {
                        int keyStart = StringsKt.indexOf(expression, "('", 0, false);
                        String keyText = expression.substring(keyStart + 2, StringsKt.indexOf(expression, "')", 0, false));
                        Intrinsics.checkNotNullExpressionValue(keyText, "this as java.lang.String…ing(startIndex, endIndex)");
                        String baseKey = StringsKt.trim((CharSequence) keyText).toString();
                        // Everything after the first ')' is the suffix, so $t('items')[0].name
                        // gives the path items[0].name.
                        String pathText = expression.substring(StringsKt.indexOf(expression, ")", 0, false) + 1, expression.length());
                        Intrinsics.checkNotNullExpressionValue(pathText, "this as java.lang.String…ing(startIndex, endIndex)");
                        String pathSuffix = StringsKt.trim((CharSequence) pathText).toString();

                        Iterator it = map.values().iterator();

                        // only the first language resource is consulted
                        if (it.hasNext()) {
                            JSONObject resource = (JSONObject) it.next();

                            String data = evaluateJsonPath(baseKey + pathSuffix, resource);
                            if (data != null) {
                                special = StringsKt.trim((CharSequence) data).toString();
                            } else {
                                special = null;
                            }
                        } else {
                            special = null;
                        }
                    }
                }
                else {
                    special = null;
                }
            } else {
                special = null;
            }
        } else if (StringsKt.startsWith(expression, "$tc('", false) && StringsKt.endsWith(expression, ")", false)) {
            String plural;
            // Cutting "$tc(" and the final ")" from $tc('apple', 3) leaves 'apple', 3. The first
            // comma-separated part must start and end with a quote exactly as written, since it is
            // not trimmed, and the second must parse as an integer; otherwise the exception is
            // caught and the result is null.
            String arguments = expression.substring(4, expression.length() - 1);
            Intrinsics.checkNotNullExpressionValue(arguments, "this as java.lang.String…ing(startIndex, endIndex)");
            List splitStr = StringsKt.split(arguments, new String[]{","}, false, 0);

            if (splitStr.size() < 2) {
                Log.e("ExpressionCompiler", "getPlurals: splitStr size is :  " + splitStr.size());
                plural = null;
            } else if (StringsKt.startsWith((String) splitStr.get(0), "'", false) && StringsKt.endsWith((String) splitStr.get(0), "'", false)) {
                String key = ((String) splitStr.get(0)).substring(1, ((String) splitStr.get(0)).length() - 1);
                Intrinsics.checkNotNullExpressionValue(key, "this as java.lang.String…ing(startIndex, endIndex)");
                String data = getI18nData(key);

                try {
                    List splitData = data != null ? StringsKt.split(data, new String[]{"|"}, false, 0) : null;
                    if (splitData != null) {
                        // The sign of the count is dropped, so -1 selects the same form as 1.
                        int countNum = Math.abs(Integer.parseInt(StringsKt.trim((CharSequence) (String) splitStr.get(1)).toString()));
                        // With exactly two forms, a count of 1 takes the first and any other count
                        // the second, and the chosen form is returned without replacing its {…}
                        // placeholders.
                        if (splitData.size() == 2) {
                            if (countNum == 1) {
                                plural = (String) splitData.get(0);
                            } else {
                                plural = (String) splitData.get(1);
                            }
                        } else {
                            // pick the form for the count, capped at the third form
                            int formIndex = 2;
                            // For "none|one|many", counts 0, 1 and 2 pick forms 0, 1 and 2, and 7
                            // also picks form 2; with four or more forms the later ones are never
                            // chosen. A single form is used for every count.
                            if (splitData.size() != 1) {
                                if (splitData.size() != 2) {
                                    if (countNum < 3) {
                                        formIndex = countNum;
                                    }
                                } else if (countNum != 1) {
                                    formIndex = 1;
                                } else {
                                    formIndex = 0;
                                }
                            } else {
                                formIndex = 0;
                            }
                            String form = (String) splitData.get(formIndex);
                            // The chosen form's {…} placeholders are filled through a closure
                            // holding the split arguments and the count.
                            plural = new Regex("\\{(.+?)\\}").replace(form, new ExpressionCompilerGetPluralsClosure(this, splitStr, countNum));
                        }
                    } else {
                        Log.e("ExpressionCompiler", "getPlurals: splitData size is null");
                        plural = null;
                    }
                } catch (Exception e) {
                    Log.e("ExpressionCompiler", "getPlurals: fail to parse key: " + expression, e);
                    plural = null;
                }
            } else {
                Log.e("ExpressionCompiler", "getPlurals: splitStr[0] = " + splitStr.get(0));
                plural = null;
            }

            if (plural != null) {
                special = StringsKt.trim((CharSequence) plural).toString();
            } else {
                special = null;
            }
        } else {
            special = null;
        }


        // When no translation form resolved: first a '.' or '[' path through the data, then a
        // logical expression, then a direct key lookup.
        String resolved = special;
        if (resolved == null) {
            resolved = evaluateJsonPath(expression, jsonObject);
            if (resolved == null) {
                // The check is substring-based, so any '!', including one inside !=, sends the
                // expression to the logical evaluator; without one of these operators, this step
                // gives null.
                if (!StringsKt.contains(expression, "&&", false) && !StringsKt.contains(expression, "||", false) && !StringsKt.contains(expression, "!", false)) {
                    resolved = null;
                } else {
                    // Scans left to right, collecting operand text and pushing operators onto the
                    // stack; each operand is folded into the running result, which starts as true,
                    // by a closure that receives the result so far, the operator stack and the
                    // operand. Trace for a && !b: the second '&' folds a into the result and
                    // pushes '&', the '!' is pushed, and b is folded at the end with '&' and '!'
                    // on the stack.
                    StringBuilder sb = new StringBuilder();
                    Stack stack = new Stack();
                    Function3 compute = new ExpressionCompilerParseLogicalExpressionComputeClosure(this, jsonObject);
                    boolean result = true;
                    Character previous = null;
                    for (int i = 0, count = expression.length(); i < count; i++) {
                        char charAt = expression.charAt(i);
                        // Only a doubled operator counts; a lone & or | is dropped, and because
                        // previous is updated for spaces too, "& &" is not read as a pair.
                        if (charAt == '&' || charAt == '|') {
                            if (previous != null && previous.equals(charAt)) {
                                if (sb.length() > 0) {
                                    Boolean current = result;
                                    String operand = sb.toString();
                                    Intrinsics.checkNotNullExpressionValue(operand, "toString(...)");

                                    result = (Boolean) compute.invoke(current, stack, operand);
                                }
                                StringsKt.clear(sb);
                                stack.push(charAt);
                            }
                        } else if (charAt == '!') {
                            // A second '!' in a row first folds any pending operand; every '!' is
                            // pushed either way.
                            if (previous != null && previous.equals(charAt)) {
                                if (sb.length() > 0) {
                                    Boolean current = result;
                                    String operand = sb.toString();
                                    Intrinsics.checkNotNullExpressionValue(operand, "toString(...)");
                                    result = (Boolean) compute.invoke(current, stack, operand);
                                }
                                StringsKt.clear(sb);
                            }
                            stack.push(charAt);
                        } else if (charAt != ' ') {
                            sb.append(charAt);
                        }

                        previous = Character.valueOf(charAt);
                    }

                    if (sb.length() > 0) {
                        Boolean current = result;
                        String operand = sb.toString();
                        Intrinsics.checkNotNullExpressionValue(operand, "toString(...)");
                        result = (Boolean) compute.invoke(current, stack, operand);
                    }

                    StringsKt.clear(sb);
                    // The result is returned as the text true or false.
                    resolved = String.valueOf(result);
                }
            }
        }

        // Last step: the whole expression as a plain key on the data or its __prototype__; a value
        // that is itself a {{…}} template is evaluated again against the same data.
        if (resolved == null) {
            resolved = getStringWithPrototype(expression, jsonObject);

            if (resolved != null && StringsKt.startsWith(resolved, "{{", false) && StringsKt.endsWith(resolved, "}}", false)) {
                resolved = evaluateExpression(resolved, jsonObject);
            }
        }

        return resolved;
    }

    /**
     * Returns the key's value as text from the object itself or, failing that, from its
     * __prototype__ object; only one prototype level is searched, and null means the key is in
     * neither. optString gives the text form of non-string values such as numbers.
     */
    public static String getStringWithPrototype(String key, JSONObject jsonObject) {
        if (jsonObject.has(key)) {
            return jsonObject.optString(key);
        } else {
            JSONObject prototype = jsonObject.optJSONObject("__prototype__");
            if (prototype == null || !prototype.has(key)) {
                return null;
            } else {
                JSONObject prototypeAgain = jsonObject.optJSONObject("__prototype__");
                if (prototypeAgain != null) {
                    return prototypeAgain.optString(key);
                }
                return null;
            }
        }
    }

    /**
     * True when the input contains at least one {{…}} placeholder; null and empty input give
     * false.
     */
    public final boolean hasTemplate(String input) {

        if (input == null || input.length() == 0) return false;

        Matcher matcher = this.templatePattern.matcher(input);
        return matcher.find();
    }

    /**
     * Replaces every placeholder in source with its evaluated value and returns the result; null
     * or empty source, or null data, is logged and gives an empty string.
     */
    public final String renderTemplate(String source, JSONObject jsonObject) throws JSONException {
        if (source == null || source.length() == 0 || jsonObject == null) {
            Log.w("ExpressionCompiler", "source = " + source + ", data = " + jsonObject);
            return "";
        }

        Matcher matcher = templatePattern.matcher(source);

        // Source wrapped in square brackets is passed whole to JsonExprEvaluator along with the
        // language resources, and the text of its result is returned without any placeholder
        // replacement.
        if (StringsKt.startsWith(source, "[", false) && StringsKt.endsWith(source, "]", false)) {

            return JsonExprEvaluator.INSTANCE.evaluate(source, jsonObject, languageRes).toString();
        }

        StringBuffer stringBuffer = new StringBuffer();
        while (matcher.find()) {
            String result = evaluateExpression(matcher.group(), jsonObject);
            // When a placeholder resolves to null, appendReplacement is skipped, so the next
            // append or appendTail copies that placeholder verbatim; for "Hi {{x}}" with no x in
            // the data, the output stays "Hi {{x}}".
            if (result != null) {
                // the evaluated text is inserted literally
                matcher.appendReplacement(stringBuffer, Matcher.quoteReplacement(result));
            }
        }

        // Copies the text after the last replaced placeholder, including any unresolved
        // placeholders that follow it.
        matcher.appendTail(stringBuffer);
        String rendered = stringBuffer.toString();
        Intrinsics.checkNotNullExpressionValue(rendered, "toString(...)");


        return rendered;

    }

    /**
     * Checked exception that carries a message, a cause or both; the one-argument constructors
     * pass null for the part that is not given.
     */
    public static class FormatException extends Exception {
        public FormatException(String message, Throwable cause) {
            super(message, cause);
        }

        public FormatException(String message) {
            this(message, null);
        }

        public FormatException(Throwable cause) {
            this(null, cause);
        }
    }
}
