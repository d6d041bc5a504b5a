/*
 * Holds the channel string returned for a package, together with a result code.
 */
package com.ixtavio.mobad.model.entity;

import com.ixtavio.mobad.model.IEntity;

/**
 * [根据包名拉取渠道的返回类]
 *
 */

public class FetchPkgChannelResponse extends BaseEntity implements IEntity{
	private String pkgChannel;//渠道号
	/**
	 * Starts at -1, so a response whose code was never set reads as -1 rather than 0.
	 */
	private int ret = -1;

	public FetchPkgChannelResponse(){

	}

	/***     Setter和Getter方法    ************/

	@Override
	public String toString() {
		return "FetchPkgChannelResponse{" +
				"pkgChannel='" + pkgChannel + '\'' +
				", ret=" + ret +
				'}';
	}

	public void setPkgChannel(String pkgChannel) {
		this.pkgChannel = pkgChannel;
	}

	public void setRet(int ret) {
		this.ret = ret;
	}

	public String getPkgChannel() {
		return pkgChannel;
	}

	public int getRet() {
		return ret;
	}
}
