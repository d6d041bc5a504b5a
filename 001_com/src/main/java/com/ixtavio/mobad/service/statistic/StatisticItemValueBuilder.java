/*
 * Hands ":" to the BaseStatisticValueBuilder constructor as its separator; only that character
 * differs from StatisticValueBuilder.
 */
package com.ixtavio.mobad.service.statistic;

/**
 * 使用":"作为分割字符的构造器
 */
public class StatisticItemValueBuilder extends BaseStatisticValueBuilder {

    /**
     * 分割字符
     */
    private static final String KEY_CHAR_SEPARATOR = ":";

    public StatisticItemValueBuilder() {
        super(KEY_CHAR_SEPARATOR);
    }

}
