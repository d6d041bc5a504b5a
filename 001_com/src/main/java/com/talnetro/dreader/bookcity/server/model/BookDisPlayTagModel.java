package com.talnetro.dreader.bookcity.server.model;

import com.talnetro.dreader.base.server.model.BaseModel;

/**
 * A display tag of a book, as the book city server sends it.
 */
public class BookDisPlayTagModel extends BaseModel {
}
