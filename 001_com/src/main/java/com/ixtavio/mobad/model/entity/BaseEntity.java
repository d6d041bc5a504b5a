package com.ixtavio.mobad.model.entity;

/**
 * 接口请求/返回的基本实体类
 */

public abstract class BaseEntity{
	
}
