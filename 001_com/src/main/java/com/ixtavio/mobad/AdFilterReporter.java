/*
 * Declares one sink for reporting keyword-filter events, with details carried in one string.
 */
package com.ixtavio.mobad;

/**.
 * 关键词过滤上报组件
 */
public interface AdFilterReporter
{
    void reportAdFilter(String extra);
}
