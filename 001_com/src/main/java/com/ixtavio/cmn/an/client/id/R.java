package com.ixtavio.cmn.an.client.id;

/**
 * 资源类
 */
public final class R {
    private R() {
    }

    /**
     * 字符类
     */
    public static final class string {
        public static final int app_name = 0x7f120140;

        private string() {
        }
    }
}
