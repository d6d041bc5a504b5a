package com.ixtavio.mobad.ad.nativead;

/**
 * Options of one native ad load; the SDK's callers set none of their own.
 */
public class NativeAdParams {
}
