package com.ixtavio.mobad.ad.nativead;

/**
 * Binding options that the host passes with its container when it binds a native ad's views.
 */
public class NativeAdvanceParams {
}
