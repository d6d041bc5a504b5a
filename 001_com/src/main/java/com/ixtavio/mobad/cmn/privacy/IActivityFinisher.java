/*
 * Declares a single hook for finishing a remote activity.
 */
package com.ixtavio.mobad.cmn.privacy;

public interface IActivityFinisher {
    /**
     * 功能描述 : 结束远程页面
     */
    void finishRemoteActivity();
}
