package com.ixtavio.cmn.an.ext;

/**
 * 资源类
 */
public final class R {
    private R() {
    }
}
