/*
 * Declares no members; it adds nothing to BaseModel.
 */
package com.talnetro.dreader.base;

import com.talnetro.dreader.base.server.model.BaseModel;

public class EmptyM extends BaseModel {

}
