package com.ixtavio.cmn.func.dl;

public final class R {

    public static final class string {
        public static final int app_name = 0x7f120140;
        private string(){}
    }

    private R(){}
}
