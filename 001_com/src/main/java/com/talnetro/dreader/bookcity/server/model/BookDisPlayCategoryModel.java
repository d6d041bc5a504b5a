package com.talnetro.dreader.bookcity.server.model;

import com.talnetro.dreader.base.server.model.BaseModel;

/**
 * A book's display category, as the book city server sends it.
 */
public class BookDisPlayCategoryModel extends BaseModel {
}
