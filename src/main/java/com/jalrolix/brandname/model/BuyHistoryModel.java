/*
 * Serializable record that Gson fills from a JSON object. It holds a transaction id, a code, an
 * amount, a serial, a pin, a time, a numeric error code, an id and an error message, and has only
 * plain getters and setters.
 */
package com.jalrolix.brandname.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BuyHistoryModel implements Serializable {
	@SerializedName("transId")
	private String transId;
	/**
	 * The JSON key is cp_code, unlike the camelCase keys used for the other fields.
	 */
	@SerializedName("cp_code")
	private String cpCode;
	/**
	 * amount is a long, so JSON numbers beyond int range still fit.
	 */
	@SerializedName("amount")
	private long amount;
	@SerializedName("serial")
	private String serial;
	@SerializedName("pin")
	private String pin;
	@SerializedName("scratchTime")
	private String scratchTime;
	/**
	 * Unlike AbsModel, the error code here is an int and the message key is errorMessage, so this
	 * class does not extend it.
	 */
	@SerializedName("errorCode")
	private int errorCode;
	@SerializedName("id")
	private int id;
	@SerializedName("errorMessage")
	private String errorMessage;

	public long getAmount() {
		return amount;
	}

	public String getCpCode() {
		return cpCode;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public int getId() {
		return id;
	}

	public String getPin() {
		return pin;
	}

	public String getScratchTime() {
		return scratchTime;
	}

	public String getSerial() {
		return serial;
	}

	public String getTransId() {
		return transId;
	}

	public void setAmount(long amount) {
		this.amount = amount;
	}

	public void setCpCode(String cpCode) {
		this.cpCode = cpCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public void setScratchTime(String scratchTime) {
		this.scratchTime = scratchTime;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	public void setTransId(String transId) {
		this.transId = transId;
	}
}
