/*
 * Base for Gson-mapped server responses, holding the shared errorCode and message fields.
 * isWrongToken reports whether the code equals 202, ignoring case.
 */
package com.jalrolix.brandname.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

abstract public class AbsModel implements Serializable {
	@SerializedName("errorCode")
	private String errorCode;
	@SerializedName("message")
	private String message;

	public String getErrorCode() {
		return errorCode;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * A null error code gives false.
	 */
	public boolean isWrongToken() {
		return "202".equalsIgnoreCase(getErrorCode());
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
