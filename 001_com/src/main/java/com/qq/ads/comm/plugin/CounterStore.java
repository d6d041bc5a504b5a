/*
 * Answers count queries by passing a numeric selector and this instance to gdtadv, casting the map
 * result without a type check.
 */
package com.qq.ads.comm.plugin;

import java.util.Map;

import yaq.gdtadv;

class CounterStore extends BaseCounter {
    @Override
    public int getCount() {
        return gdtadv.getIresult(390, 0, this);
    }

    @Override
    public Map<String, Integer> getCountMap() {
        return (Map) gdtadv.getobjresult(391, 0, this);
    }
}
