package com.talnetro.ad.server.model;

/**
 * One ad an adapter got, tagged with the adapter's product name.
 */
public class AdResponseInfo<T> {
    private String product;

    public void setProduct(String product) {
        this.product = product;
    }

    public String getProduct() {
        return product;
    }
}
