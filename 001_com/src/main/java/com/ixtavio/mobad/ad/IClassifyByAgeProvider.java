/*
 * Supplies an age-classification string; the IAdManager init overloads accept one.
 */
package com.ixtavio.mobad.ad;

public interface IClassifyByAgeProvider {


	/**
	 * 获取按年龄分级的标识
	 */
	String getClassifyByAge();

}
