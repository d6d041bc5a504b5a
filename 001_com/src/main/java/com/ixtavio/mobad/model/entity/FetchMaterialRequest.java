/*
 * Holds a map of download requests, keyed by string, as the body of a request for ad material.
 */
package com.ixtavio.mobad.model.entity;

import com.ixtavio.mobad.model.IEntity;
import com.ixtavio.mobad.odownloader.DownloadRequest;

import java.util.concurrent.ConcurrentHashMap;

/**
 * [广告物料请求实体类]
 *
 */

public class FetchMaterialRequest extends BaseEntity implements IEntity{
	/**
	 * Stays null until setDownloadRequestMap is called; the setter stores the caller's map itself,
	 * so later changes the caller makes to it show here too.
	 */
	private ConcurrentHashMap<String, DownloadRequest> downloadRequestMap;
	public FetchMaterialRequest(){
	}

	@Override
    public String toString() {
        return "FetchMaterialRequest{" +
                "downloadRequestMap=" + downloadRequestMap +
                '}';
    }

    public ConcurrentHashMap<String, DownloadRequest> getDownloadRequestMap() {
        return downloadRequestMap;
    }

    public void setDownloadRequestMap(ConcurrentHashMap<String, DownloadRequest> downloadRequestMap) {
        this.downloadRequestMap = downloadRequestMap;
    }
}
