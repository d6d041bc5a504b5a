package com.ixtavio.mobad.model.entity;

/**
 * [拉取的广告返回实体类]: the answer's code and message.
 */
public class FetchAdResponse extends BaseEntity {
	private int code;
	private String msg;

	public void setCode(int code) {
		this.code = code;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	@Override
	public String toString() {
		return "FetchAdResponse{code=" + code + ", msg='" + msg + "'}";
	}
}
