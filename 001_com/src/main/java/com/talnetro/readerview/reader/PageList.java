package com.talnetro.readerview.reader;

import java.util.List;

/** A list of the reader's pages in the order shown. */
public interface PageList {
    List<PageInfo> getPages();

    void setPages(List<PageInfo> pages);
}
