/*
 * Holds one message record that Gson reads: id, brand name, separate date and time strings,
 * sent_time, a subscriber total, groups, content and a numeric status.
 */
package com.jalrolix.brandname.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MessageModel implements Serializable {
	@SerializedName("id")
	private String id;
	@SerializedName("brand_name")
	private String brandName;
	@SerializedName("date")
	private String date;
	@SerializedName("time")
	private String time;
	@SerializedName("sent_time")
	private String sentTime;
	@SerializedName("total_sub")
	private int totalSub;
	@SerializedName("groups")
	private String groups;
	@SerializedName("content")
	private String content;
	@SerializedName("status")
	private int status;

	public String getBrandName() {
		return brandName;
	}

	public String getContent() {
		return content;
	}

	public String getDate() {
		return date;
	}

	public String getGroups() {
		return groups;
	}

	public String getId() {
		return id;
	}

	public String getSentTime() {
		return sentTime;
	}

	public int getStatus() {
		return status;
	}

	public String getTime() {
		return time;
	}

	public int getTotalSub() {
		return totalSub;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setGroups(String groups) {
		this.groups = groups;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setSentTime(String sentTime) {
		this.sentTime = sentTime;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setTotalSub(int totalSub) {
		this.totalSub = totalSub;
	}
}
