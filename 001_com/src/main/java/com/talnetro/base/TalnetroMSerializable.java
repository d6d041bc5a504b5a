package com.talnetro.base;

import java.io.Serializable;

/**
 * 用来标记 sdk 中 需要进行序列化的对象
 */
public interface TalnetroMSerializable extends Serializable {
}
