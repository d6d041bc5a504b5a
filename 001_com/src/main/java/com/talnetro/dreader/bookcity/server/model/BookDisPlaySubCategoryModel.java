package com.talnetro.dreader.bookcity.server.model;

import com.talnetro.dreader.base.server.model.BaseModel;

/**
 * A book's display sub-category, as the book city server sends it.
 */
public class BookDisPlaySubCategoryModel extends BaseModel {
}
