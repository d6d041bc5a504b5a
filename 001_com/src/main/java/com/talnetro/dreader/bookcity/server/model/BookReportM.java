package com.talnetro.dreader.bookcity.server.model;

import com.talnetro.dreader.base.server.model.BaseModel;

/**
 * The report data the server sends with a book city module.
 */
public class BookReportM extends BaseModel {
}
