/*
 * Generic response wrapper, serializable by both protostuff and Java, holding a String status
 * code, a message and a typed result. The factories copy the code and message from an MRespStatus:
 * the success variants use SERVER_NORMAL and the no-argument fail() uses SERVER_ERROR. Only
 * success(value) fills result.
 */
package com.heytap.cdo.instant.jits.domain.mdto;

import io.protostuff.Tag;

import java.io.Serializable;

/**
 * Response基类
 */
public class MResponse<T> implements Serializable {


	/**
	 * Fixed, so Java deserialization keeps accepting previously written streams after compatible
	 * field changes.
	 */
	private static final long serialVersionUID = 9039055974354211242L;
	/**
	 * 响应状态码
	 */
	@Tag(6)
	private String status;

	/**
	 * 响应提示消息
	 */
	@Tag(7)
	private String message;

	/**
	 * 响应值对象
	 */
	@Tag(8)
	private T result;

	/**
	 * Leaves result null; callers set it afterwards with setResult if needed.
	 */
	public MResponse(String status, String message) {
		this.status = status;
		this.message = message;
	}


	/**
	 * Shared by all four factories. It copies the code and message from the given status and does
	 * not substitute a default for null.
	 */
	private static <T> MResponse<T> create(MRespStatus respStatus) {
		return new MResponse<T>(respStatus.getCode(), respStatus.getMessage());
	}

	public static <T> MResponse<T> fail() {
		return MResponse.fail(MRespStatus.SERVER_ERROR);
	}


	public static <T> MResponse<T> success() {
		return MResponse.create(MRespStatus.SERVER_NORMAL);
	}


	@Override
	public String toString() {
		return String.format("ResultResponse [status=%s, message=%s, result=%s]", status,
				message, result);
	}

	/**
	 * A null status is replaced by SERVER_NORMAL before its code and message are copied; result
	 * stays null.
	 */
	public MResponse(MRespStatus respStatus) {
		if (respStatus == null) {
			respStatus = MRespStatus.SERVER_NORMAL;
		}
		this.status = respStatus.getCode();
		this.message = respStatus.getMessage();
	}


	public static <T> MResponse<T> fail(MRespStatus respStatus) {
		return MResponse.create(respStatus);
	}

	/**
	 * Builds the SERVER_NORMAL response first, then stores value, which may itself be null.
	 */
	public static <T> MResponse<T> success(T value) {
		MResponse<T> response = MResponse.create(MRespStatus.SERVER_NORMAL);
		response.setResult(value);
		return response;
	}


	public String getMessage() {
		return message;
	}


	public T getResult() {
		return result;
	}


	public String getStatus() {
		return status;
	}


	public void setMessage(String message) {
		this.message = message;
	}


	public void setResult(T result) {
		this.result = result;
	}


	public void setStatus(String status) {
		this.status = status;
	}
}
