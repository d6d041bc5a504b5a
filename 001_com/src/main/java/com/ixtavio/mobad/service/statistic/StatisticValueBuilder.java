/*
 * Passes ";" to the BaseStatisticValueBuilder constructor as its separator.
 */
package com.ixtavio.mobad.service.statistic;

/**
 * 使用";"作为分割字符的构造器
 */
public class StatisticValueBuilder extends BaseStatisticValueBuilder{

  private static final String KEY_CHAR_SEPARATOR = ";";

  public StatisticValueBuilder() {
    super(KEY_CHAR_SEPARATOR);
  }

}
