/*
 * Holds only the shelf entry type codes LOCAL_BOOK_TYPE (0) and ADD_GUIDE_TYPE (1).
 */
package com.talnetro.dreader.bookrack.server.model;

import com.talnetro.dreader.base.server.model.BaseModel;

public class BookShelfModel extends BaseModel {
    public static final int LOCAL_BOOK_TYPE = 0;
    public static final int ADD_GUIDE_TYPE = 1;
}
