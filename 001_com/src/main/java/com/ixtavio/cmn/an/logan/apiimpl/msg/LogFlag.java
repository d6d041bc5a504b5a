/*
 * A mutable flag whose public enabled field starts false.
 */
package com.ixtavio.cmn.an.logan.apiimpl.msg;

public class LogFlag{
    /**
     * 启用
     */
    public boolean enabled;

}
