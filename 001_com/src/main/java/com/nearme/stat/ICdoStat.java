package com.nearme.stat;

import java.util.Map;

/**
 * Takes statistics events.
 */
public interface ICdoStat {

    void onEvent(String category, String name, long time, Map<String, String> values);
}
