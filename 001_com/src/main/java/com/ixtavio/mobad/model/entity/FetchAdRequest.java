package com.ixtavio.mobad.model.entity;

/**
 * [拉取广告请求实体类]: the request a loader is created for; no file builds or reads its fields.
 */
public class FetchAdRequest extends BaseEntity {
}
