package com.baidu.swan.apps.adaptation.interfaces;

import org.json.JSONArray;

/**
 * Simple UBC (User Behavior Collection) interface for collecting user's behavior.
 */
public interface ISwanAppUBC {

    /**
     * Collect user behavior in general.
     *
     * @param eventId Unique number to identify the behavior.
     * @param value   Behavior attributes.
     * @param from    FROM_LOCAL,if the event is collected from native.
     *                FROM_SERVER,if the event is collected from server.
     */
    void onEvent(String eventId, Object value, int from);

    /**
     * @param type  递归的类型
     *              1：递归 CommonUtil.getJSONFromMap(map)
     *              2: 不递归
     */
    void processFlowEvent(String flowId, String serviceId, int from, String eventId, int type);

    /**
     * Same as the overload above, but also carries a numeric value with the event; type keeps the
     * same recursion meaning.
     */
    void processFlowEvent(String flowId, String serviceId, int from, String eventId, long value, int type);

    /**
     * Ends the flow named by flowId, passing output along with it.
     */
    void endFlow(String flowId, int from, JSONArray output);

    /**
     * Abandons the flow named by flowId.
     */
    void cancelFlow(String flowId, int from);

    void updateFlowValue(String flowId, int from, String result);
}
