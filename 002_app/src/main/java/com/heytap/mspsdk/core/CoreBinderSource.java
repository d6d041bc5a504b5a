/*
 * Declares an empty abstract class with no members of its own.
 */
package com.heytap.mspsdk.core;

public abstract class CoreBinderSource {
}
