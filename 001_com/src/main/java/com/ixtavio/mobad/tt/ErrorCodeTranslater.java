package com.ixtavio.mobad.tt;

import com.ixtavio.mobad.ad.ErrorCode;

public class ErrorCodeTranslater {
    /**
     * The tree keeps no map from the TT SDK's codes to this module's codes: like the GDT codes
     * without a mapping, every TT code becomes -1 (unknown error); the raw code is reported apart.
     */
    public static final int translate(int code) {
        return ErrorCode.CODE_UNKNOWN;
    }
}
