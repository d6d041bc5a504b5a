/*
 * Carries an error code and message in a fetch-ad response object, using the inherited setters;
 * the no-argument constructor leaves both unset.
 */
package com.ixtavio.mobad.model.entity;

/**
 * [拉取的广告返回异常实体类]
 *
 */

public class FetchAdErrorResponse extends FetchAdResponse{

	public FetchAdErrorResponse(){

	}
	
	public FetchAdErrorResponse(int code,String msg){
		setCode(code);
		setMsg(msg);
	}
	
}
