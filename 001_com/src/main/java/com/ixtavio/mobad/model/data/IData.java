package com.ixtavio.mobad.model.data;

/**
 * 功能描述：model层的对外数据抽象
 */
public interface IData {
}
