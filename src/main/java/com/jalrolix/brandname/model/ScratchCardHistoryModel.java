package com.jalrolix.brandname.model;

import com.b.a.a.c;

import java.io.Serializable;

/**
 * amount stays a String and balanceType an int; nothing here parses or checks any value.
 */
public class ScratchCardHistoryModel implements Serializable {
	@c(a = "id")
	private int id;
	/**
	 * The underscore name carries into getCp_code and setCp_code.
	 */
	@c(a = "cp_code")
	private String cp_code;
	@c(a = "serial")
	private String serial;
	/**
	 * serial and pin are held as plain strings exactly as set.
	 */
	@c(a = "pin")
	private String pin;
	@c(a = "balanceType")
	private int balanceType;
	@c(a = "amount")
	private String amount;
	@c(a = "errorCode")
	private String errorCode;
	@c(a = "errorMessage")
	private String errorMessage;
	@c(a = "transId")
	private String transId;
	@c(a = "scratchTime")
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
