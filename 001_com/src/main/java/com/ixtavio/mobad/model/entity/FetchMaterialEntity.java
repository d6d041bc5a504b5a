package com.ixtavio.mobad.model.entity;

/**
 * One ad material to fetch ahead of display; the material fetch tasks take sets of them.
 */
public class FetchMaterialEntity extends BaseEntity {
}
