package com.heytap.msp.result;

/**
 * Base of the MSP modules' error-code tables (e.g. AccountErrorCode); each module adds its own
 * codes as constants.
 */
public class BaseErrorCode {
}
