/*
 * Declares a BaseModel subtype with no fields or methods of its own.
 */
package com.talnetro.dreader.bookcity.server.model;

import com.talnetro.dreader.base.server.model.BaseModel;

public class FourteenWhiteIntervalM extends BaseModel {
}
