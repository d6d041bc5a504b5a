/*
 * Turns JSON values, and text that may hold templates, into JsonValue objects cached by their
 * source. Text counts as a template when it contains "${" or ";{". split cuts it into plain text,
 * "${path}" references and ";{...}" conditional blocks. parseExpression turns each piece into a
 * StringValue, PathValue or ConditionalValue, and parse joins several pieces into a ConcatValue.
 */
package com.qq.ads.comm.plugin;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonValues {

    /**
     * of, stringOf and objectOf all share this cache, so a key may hold any subtype.
     * Each reader checks the type it gets.
     */
    private static final Map<Object, JsonValue> cache = new ConcurrentHashMap<Object, JsonValue>(20);

    /**
     * Paths built by ofTemplate, kept apart so a bare path name never shadows its literal text.
     */
    private static final Map<String, PathValue> pathCache = new ConcurrentHashMap<String, PathValue>(20);

    /**
     * Returns null for JSONObject.NULL. A cache hit is handed out as a copy, while a newly built
     * value is cached and returned as is. Strings and JSONArrays (through their JSON text) are
     * parsed as templates; anything that is not a template or does not parse is wrapped in a
     * StringValue.
     */
    public static JsonValue of(final Object jsonObject) {
        if (JSONObject.NULL.equals(jsonObject)) {
            return null;
        }
        final Map<Object, JsonValue> cache = JsonValues.cache;
        JsonValue value = cache.get(jsonObject);
        if (value != null) {
            return value.copy();
        }
        if (jsonObject instanceof String) {
            value = parse((String) jsonObject);
        }
        if (jsonObject instanceof JSONArray) {
            value = parse(jsonObject.toString());
        }
        if (value == null) {
            value = new StringValue(jsonObject);
        }
        cache.put(jsonObject, value);
        return value;
    }

    /**
     * Paths are cached in their own map under the path text.
     */
    private static PathValue ofTemplate(final String expr) {
        if (expr == null) {
            return null;
        }
        // Each path text maps to one shared PathValue, returned without copying.
        final PathValue hit = pathCache.get(expr);
        if (hit != null) {
            return hit;
        }
        final PathValue s = new PathValue(expr);
        pathCache.put(expr, s);
        return s;
    }

    /**
     * NULL gives a fresh NullValue each time, and objects other than String or Number get a fresh,
     * uncached StringValue. For strings and numbers a cached StringValue is reused; if the key
     * holds another subtype, such as a parsed template, it is replaced by a plain StringValue.
     */
    public static StringValue stringOf(final Object jsonObject) {

        if (JSONObject.NULL.equals(jsonObject)) {
            return new NullValue();
        }

        if (!(jsonObject instanceof String) && !(jsonObject instanceof Number)) {
            return new StringValue(jsonObject);
        }
        final JsonValue hit = cache.get(jsonObject);
        if (hit instanceof StringValue) {
            return (StringValue) hit;
        }
        final StringValue s = new StringValue(jsonObject);
        cache.put(jsonObject, s);
        return s;
    }

    /**
     * True for text such as "a${b}" or ";{x}"; null and empty text are never templates.
     */
    public static boolean isTemplate(final String text) {
        return !TextUtils.isEmpty(text) && (text.contains("${") || text.contains(";{"));
    }

    /**
     * Only an ObjectValue under the key is returned; a key holding another subtype gives null
     * without parsing again. On a miss, strings and JSONArrays are parsed as in of and any result
     * is cached; non-templates give null.
     */
    public static ObjectValue objectOf(Object object) {
        final Map<Object, JsonValue> cache = JsonValues.cache;
        final JsonValue hit = cache.get(object);
        if (hit instanceof ObjectValue) {
            return (ObjectValue) hit;
        } else {
            if (hit != null) {
                //hit but not object
                return null;
            }
        }
        JsonValue value = null;
        if (object instanceof String) {
            value = parse((String) object);
        }
        if (object instanceof JSONArray) {
            value = parse(object.toString());
        }
        if (value != null) {
            cache.put(object, value);
        }
        return (ObjectValue) value;
    }

    /**
     * Cuts text into literal runs and template pieces, in order: "a${x}b" gives "a", "${x}", "b".
     * A ";{" block is kept whole up to its matching brace, so ";{${c}?d:e}" stays one piece with
     * its inner "${c}" untouched.
     */
    private static List<String> split(final String content) {

        final List<String> templates = new ArrayList<String>();
        StringBuilder builder = new StringBuilder();
        int match = 0, embed = 0, start = 0, length = content.length();

        for (int i = 0; i < length; i++) {
            final char c = content.charAt(i);
            // "${" opens a path reference only outside a conditional block; if no closing brace
            // follows, its characters stay in the literal run.
            if (c == '$' && (i + 1) < length && content.charAt(i + 1) == '{' && match == 0) {
                final int end = content.indexOf('}', i + 2);
                if (end != -1) {
                    if (builder.length() > 0) {
                        templates.add(builder.toString());
                        builder.setLength(0);
                    }
                    templates.add(content.substring(i, end + 1));
                    i = end;
                    continue;
                }
            }
            if (c == ';' && (i + 1) < length && content.charAt(i + 1) == '{') {
                if (builder.length() > 0) {
                    templates.add(builder.toString());
                    builder.setLength(0);
                }
                match = 1;
                builder.append(c);
                start = i;
                continue;
            }
            // Inside a block the counter tracks brace depth: the block's own "{" sets it to 1,
            // "${c}" raises it to 2 and back, and the "}" that brings it to 0 closes the block.
            if (c == '{' && match != 0) {
                embed++;
            } else if (c == '}' && match != 0 && embed > 1) {
                embed--;
            } else if (c == '}' && match != 0 && embed == 1) {
                embed--;
                builder.append(c);
                if (builder.length() > 0) {
                    templates.add(content.substring(start, i + 1));
                    builder.setLength(0);
                }
                match = 0;
                continue;
            }
            builder.append(c);
        }
        // Trailing literal text, or a block still open at the end, is kept as a final piece.
        if (builder.length() > 0) {
            templates.add(builder.toString());
        }
        return templates;
    }

    /**
     * Returns null for non-templates. A single piece is parsed as the whole text. Otherwise every
     * piece must parse, or the result is null, and the pieces become a ConcatValue that also keeps
     * the source text.
     */
    private static JsonValue parse(String content) {

        if (!isTemplate(content)) {
            return null;
        }

        final List<String> templates = split(content);
        if (templates.isEmpty()) {
            return null;
        }

        if (templates.size() == 1) {
            return parseExpression(content);
        }
        final ArrayList<JsonValue> mapValues = new ArrayList<JsonValue>();
        for (String name : templates) {
            JsonValue value = parseExpression(name);
            if (value == null) {//if cannot parse expression, can't parse mapValue.
                return null;
            }
            mapValues.add(value);
        }
        return new ConcatValue(mapValues, content);
    }

    /**
     * Parses one piece with two stacks: values holds operands, operators holds enclosing "$" or
     * ";" while an inner brace is open, and embed marks where the current operand starts. Tracing
     * ";{${a}?b:c}": "${a}" pushes a PathValue for "a", "?" starts operand "b", ":" pushes "b" and
     * starts "c", and the last "}" pushes "c" then pops c, b and the path to build
     * ConditionalValue(path, b, c). Any malformed shape returns null.
     */
    private static JsonValue parseExpression(final String content) {

        if (TextUtils.isEmpty(content)) {
            return null;
        }

        if (!isTemplate(content)) {
            return new StringValue(content);
        }

        final int contentLength = content.length();

        if (contentLength < 4) {
            return new StringValue(content);
        }

        //当前操作数的起始位置, 如: ${path} 中 path 的起始位置
        Integer embed = null;
        Deque<JsonValue> values = new LinkedList<JsonValue>();
        Deque<Character> operators = new LinkedList<Character>();

        Character operatorHint = null, lastOperator = null;

        for (int i = 0; i < contentLength; i++) {
            final char v = content.charAt(i);
            //操作符$或;
            if (v == '$' || v == ';') {
                operatorHint = v;
                continue;
            }
            //操作符?
            if (v == '?') {
                // "?" is accepted only right after a closed inner reference within a ";{" block;
                // an operand already in progress or any other enclosing operator rejects the text.
                if (embed != null || lastOperator == null || lastOperator != ';') {
                    return null;
                }
                embed = i + 1;
                continue;
            }
            //操作符{
            if (v == '{') {
                //不存在提示
                if (operatorHint == null) {
                    // A brace not directly preceded by "$" or ";" makes the text invalid.
                    return null;
                }
                embed = i + 1;
                if (lastOperator != null) {
                    operators.offerFirst(lastOperator);
                }
                lastOperator = operatorHint;
                operatorHint = null;
                continue;
            }
            //操作符}
            if (v == '}') {
                //不存在左
                if (lastOperator == null) {
                    return null;
                }
                if ('$' == lastOperator) {
                    // An empty "${}" is rejected.
                    if (embed == null || embed == i) {
                        return null;
                    }
                    values.offerFirst(ofTemplate(content.substring(embed, i)));
                } else if (';' == lastOperator) {
                    if (embed != null) {
                        //存在左, 但无右
                        if (embed == i) {
                            return null;
                        }
                        final StringValue left = stringOf(content.substring(embed, i));
                        values.offerFirst(left);
                    }
                    //取右
                    final JsonValue right = values.pollFirst();
                    //取中
                    final JsonValue middle = values.pollFirst();
                    //取左
                    final JsonValue left = values.pollFirst();
                    // The condition and the last branch must exist; the middle branch may be null,
                    // as in ";{${a}?:c}".
                    if (left == null || right == null) {
                        return null;
                    }
                    values.offerFirst(new ConditionalValue(left, middle, right, content));
                }
                // Closing any brace returns to the operator that enclosed it and clears the
                // operand start.
                lastOperator = operators.pollFirst();
                embed = null;
                continue;
            }
            // 跳过 url 中的 "://"
            if (v == ':'
                    && (i + 2) < contentLength
                    && content.charAt(i + 1) == '/'
                    && content.charAt(i + 2) == '/') {
                // The colon of "://" is skipped, so URLs in branch text are not taken as the
                // separator.
                operatorHint = null;
                continue;
            }
            //操作符:
            if (v == ':') {
                if (lastOperator != null && lastOperator == ';') {
                    if (embed != null) {
                        final StringValue left;
                        // An empty first branch pushes null, which the closing brace later reads
                        // as the middle operand.
                        if (embed == i) {
                            left = null;
                        } else {
                            left = stringOf(content.substring(embed, i));
                        }
                        values.offerFirst(left);
                    }
                    embed = i + 1;
                    continue;
                }
                //中缀表达式错误
                return null;
            }
            // Any ordinary character cancels a pending "$" or ";", so a marker must be directly
            // followed by "{".
            operatorHint = null;
        }
        // The text is valid only when every brace has closed and exactly one value is left.
        return (operators.isEmpty() && values.size() == 1) ? values.pollFirst() : null;
    }

}
