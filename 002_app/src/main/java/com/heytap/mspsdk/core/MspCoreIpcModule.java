/*
 * Declares an interface with no methods or constants.
 */
package com.heytap.mspsdk.core;

public interface MspCoreIpcModule {
}
