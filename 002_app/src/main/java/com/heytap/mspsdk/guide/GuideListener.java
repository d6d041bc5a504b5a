/*
 * Declares a guide listener type with no methods of its own.
 */
package com.heytap.mspsdk.guide;

public interface GuideListener {
}
