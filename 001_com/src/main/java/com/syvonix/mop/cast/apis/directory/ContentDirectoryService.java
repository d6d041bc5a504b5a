/*
 * Answers UPnP content-directory requests. Browse is routed to the DirectoryManager singleton, and
 * search is left to the base class.
 */
package com.syvonix.mop.cast.apis.directory;

import app.core.ng8;
import app.core.p70;

import app.core.ContentDirectoryBase;

import org.fourthline.cling.support.contentdirectory.ContentDirectoryException;
import org.fourthline.cling.support.model.BrowseFlag;

/**
 * 内部数据库查询数据源
 */
public class ContentDirectoryService extends ContentDirectoryBase {

    @Override
    public p70 browse(String objectID, BrowseFlag browseFlag, String filter, long firstResult,
                      long maxResults, ng8[] orderby) throws ContentDirectoryException {

        // Only the object ID is used; the filter, paging and ordering arguments are ignored. The
        // result is null if DirectoryManager.init has not run.
        return DirectoryManager.getInstance().browse(objectID);
    }

    @Override
    public p70 search(String containerId, String searchCriteria, String filter, long firstResult, long maxResults, ng8[] orderBy) throws ContentDirectoryException {
        return super.search(containerId, searchCriteria, filter, firstResult, maxResults, orderBy);
    }
}
