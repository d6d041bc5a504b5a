package com.talnetro.dreader.base.server.model;

import com.talnetro.base.TalnetroMSerializable;

/**
 * 所有模型的基类
 */
public class BaseModel implements TalnetroMSerializable {
    
}
