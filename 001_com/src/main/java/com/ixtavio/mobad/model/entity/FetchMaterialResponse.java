/*
 * Collects download responses under string keys into a map built when the object is created, so
 * add and get work with no setup call.
 */
package com.ixtavio.mobad.model.entity;

import com.ixtavio.mobad.model.IEntity;
import com.ixtavio.mobad.odownloader.DownloadResponse;

import java.util.concurrent.ConcurrentHashMap;

/**
 * [广告物料返回实体类]
 *
 */

public class FetchMaterialResponse extends BaseEntity implements IEntity{
	private ConcurrentHashMap<String, DownloadResponse> downloadResponseMap = new ConcurrentHashMap<String, DownloadResponse>();
	public FetchMaterialResponse(){

	}
	
	/**
	 * Adding a key that is already present replaces its earlier response; ConcurrentHashMap throws
	 * NullPointerException on a null key or value.
	 */
	public void add(String key, DownloadResponse downloadResponse){
		downloadResponseMap.put(key, downloadResponse);
	}

	/**
	 * Returns null when nothing was added under this key.
	 */
	public DownloadResponse get(String key){
		return downloadResponseMap.get(key);
	}

	@Override
	public String toString() {
		return "FetchMaterialResponse{" +
				"downloadResponseMap=" + downloadResponseMap +
				'}';
	}

	/**
	 * Returns the live map, so callers that change it also change this response.
	 */
	public ConcurrentHashMap<String, DownloadResponse> getDownloadResponseMap() {
		return downloadResponseMap;
	}

}
