/*
 * Holds one scratch card history entry that Gson reads: id, cp_code, serial, pin, balance type,
 * amount, error code and message, transaction id and scratch time, each with a plain getter and
 * setter.
 */
package com.jalrolix.brandname.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ScratchCardHistoryModel implements Serializable {
	@SerializedName("id")
	private int id;
	@SerializedName("cp_code")
	private String cp_code;
	@SerializedName("serial")
	private String serial;
	@SerializedName("pin")
	private String pin;
	@SerializedName("balanceType")
	private int balanceType;
	@SerializedName("amount")
	private String amount;
	@SerializedName("errorCode")
	private String errorCode;
	@SerializedName("errorMessage")
	private String errorMessage;
	@SerializedName("transId")
	private String transId;
	@SerializedName("scratchTime")
	private String scratchTime;

	public String getAmount() {
		return amount;
	}

	public int getBalanceType() {
		return balanceType;
	}

	public String getCp_code() {
		return cp_code;
	}

	public String getErrorCode() {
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

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setBalanceType(int balanceType) {
		this.balanceType = balanceType;
	}

	public void setCp_code(String cp_code) {
		this.cp_code = cp_code;
	}

	public void setErrorCode(String errorCode) {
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
