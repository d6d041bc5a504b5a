package com.heytap.msp.result;

/**
 * Base of the MSP modules' result-code tables (e.g. AuthErrorCode); each module adds its own codes
 * as constants.
 */
public class BaseResult {
}
