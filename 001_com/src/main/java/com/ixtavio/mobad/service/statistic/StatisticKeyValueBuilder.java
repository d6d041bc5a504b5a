/*
 * Accumulates key:value pairs into one string, joining pairs with ';'; append returns the builder
 * for chaining and build returns the text so far.
 */
package com.ixtavio.mobad.service.statistic;

/**
 * key-value数据构建类，每一个key表示一个参数的含义,key-value用":"分割,多个"key-value"用";"连接起来
 */

public class StatisticKeyValueBuilder {
    private static final String KEY_CHAR_SEPERATOR = ";";
    private static final String KEY_CHAR_DESC = ":";

    private StringBuilder mStringBuilder = new StringBuilder();

    /**
     * The separator goes in only after the first pair: append("a","1").append("b","2") builds
     * "a:1;b:2".
     */
    public StatisticKeyValueBuilder append(String key, String value){
        if(mStringBuilder.length() > 0){
            mStringBuilder.append(KEY_CHAR_SEPERATOR);
        }
        mStringBuilder.append(key);
        mStringBuilder.append(KEY_CHAR_DESC);
        mStringBuilder.append(value);

        return this;
    }

    public String build(){
        return mStringBuilder.toString();
    }

    public int length(){
        return mStringBuilder.length();
    }
}
