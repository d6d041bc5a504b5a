/*
 * Holds the numeric code for a failed authorization, declared on a BaseResult subclass.
 */
package com.heytap.msp.auth.error;

import com.heytap.msp.result.BaseResult;

public class AuthErrorCode extends BaseResult {
    public static final int authErrorCode = 20601;
}
