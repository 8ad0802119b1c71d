/*
 * Holds one program record that Gson reads: ids and codes, alias, content, numeric type and
 * status, send totals and two date strings, each with a plain getter and setter.
 */
package com.jalrolix.brandname.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProgModel implements Serializable {
	@SerializedName("prog_id")
	private String progId;
	@SerializedName("alias")
	private String alias;
	@SerializedName("content")
	private String content;
	@SerializedName("progType")
	private int progType;
	@SerializedName("prog_code")
	private String progCode;
	@SerializedName("status")
	private int status;
	@SerializedName("totalSub")
	private String totalSub;
	@SerializedName("totalSuccess")
	private String totalSendSuccess;
	@SerializedName("totalFail")
	private String totalSendFail;
	@SerializedName("actual_finish_date")
	private String actualFinishDate;
	@SerializedName("created_date")
	private String createdDate;

	public String getActualFinishDate() {
		return actualFinishDate;
	}

	public String getAlias() {
		return alias;
	}

	public String getContent() {
		return content;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public String getProgCode() {
		return progCode;
	}

	public String getProgId() {
		return progId;
	}

	public int getProgType() {
		return progType;
	}

	public int getStatus() {
		return status;
	}

	public String getTotalSendFail() {
		return totalSendFail;
	}

	public String getTotalSendSuccess() {
		return totalSendSuccess;
	}

	public String getTotalSub() {
		return totalSub;
	}

	public void setActualFinishDate(String actualFinishDate) {
		this.actualFinishDate = actualFinishDate;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public void setProgCode(String progCode) {
		this.progCode = progCode;
	}

	public void setProgId(String progId) {
		this.progId = progId;
	}

	public void setProgType(int progType) {
		this.progType = progType;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTotalSendFail(String totalSendFail) {
		this.totalSendFail = totalSendFail;
	}

	public void setTotalSendSuccess(String totalSendSuccess) {
		this.totalSendSuccess = totalSendSuccess;
	}

	public void setTotalSub(String totalSub) {
		this.totalSub = totalSub;
	}

}
