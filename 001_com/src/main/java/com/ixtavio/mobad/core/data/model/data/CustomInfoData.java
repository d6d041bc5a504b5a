package com.ixtavio.mobad.core.data.model.data;

/**
 * The host's custom information that a material fetch may carry.
 */
public class CustomInfoData extends BaseData {
}
