package com.talnetro.dreader.base.server.model;

/**
 * Separate from com.talnetro.dreader.base.EmptyM; check the import when using either.
 */
public class EmptyM extends BaseModel {

}
