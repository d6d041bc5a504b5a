/*
 * Page display record that adds no fields, so it uses only NovelBaseRecord's fields and ctype.
 */
package com.talnetro.dreader.common.database.datareport.bean;

public class PageShowRecord extends NovelBaseRecord {
}
