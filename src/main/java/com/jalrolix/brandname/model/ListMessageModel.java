/*
 * Holds one sent message entry that Gson reads from the snake_case keys id, brand_name, sent_time,
 * content, receiver and status, with plain getters and setters and Java serialization.
 */
package com.jalrolix.brandname.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ListMessageModel implements Serializable {
	@SerializedName("id")
	private int id;
	@SerializedName("brand_name")
	private String brandName;
	@SerializedName("sent_time")
	private String sentTime;
	@SerializedName("content")
	private String content;
	@SerializedName("receiver")
	private String receiver;
	@SerializedName("status")
	private int status;

	public String getBrandName() {
		return brandName;
	}

	public String getContent() {
		return content;
	}

	public int getId() {
		return id;
	}

	public String getReceiver() {
		return receiver;
	}

	public String getSentTime() {
		return sentTime;
	}

	public int getStatus() {
		return status;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public void setSentTime(String sentTime) {
		this.sentTime = sentTime;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
