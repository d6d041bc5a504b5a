/*
 * Global hook for evaluating JSON-parameter expressions against a context: evaluate returns null
 * until setEvaluator installs an implementation, and each setEvaluator call replaces it for all
 * callers.
 */
package com.qq.ads.comm.plugin;

import java.util.List;

import org.json.JSONObject;

public class ExpressionBridge {

    public static Object evaluate(JSONObject context, List<JsonParam> expressions) {
        return evaluator == null ? null : evaluator.evaluate(context, expressions);
    }

    public static void setEvaluator(Evaluator evaluator) {
        ExpressionBridge.evaluator = evaluator;
    }

    private static Evaluator evaluator;

    public interface Evaluator {
        Object evaluate(JSONObject context, List<JsonParam> expressions);
    }

}
