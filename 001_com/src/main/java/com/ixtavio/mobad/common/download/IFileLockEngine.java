package com.ixtavio.mobad.common.download;

/**
 * 文件加锁引擎
 */
public interface IFileLockEngine {

    /**
     * 申请文件锁
     */
    boolean acquireFileLock();

    /**
     * 尝试申请文件锁
     */
    boolean tryAcquireFileLock();

    /**
     * 释放文件锁
     */
    void releaseFileLock();

}
