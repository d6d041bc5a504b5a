/*
 * Shared string keys for a product id and a product index.
 */
package com.ixtavio.mobad.common.event.api;

public class CommonEvent {

    public static final String KEY_PRODUCT_ID = "productId";

    public static final String KEY_PRODUCT_INDEX = "productIndex";
}
