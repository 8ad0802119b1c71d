/*
 * Holds one contact group that Gson reads from the groupID, groupName and phones keys, plus a
 * selection flag.
 */
package com.jalrolix.brandname.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GroupModel implements Serializable {
	/**
	 * Has no SerializedName, so Gson maps it by the field name isSelected; it starts false.
	 */
	private boolean isSelected;
	@SerializedName("groupID")
	private String groupID;
	@SerializedName("groupName")
	private String groupName;
	@SerializedName("phones")
	private String phones;

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public String getGroupID() {
		return groupID;
	}

	public void setGroupID(String groupID) {
		this.groupID = groupID;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getPhones() {
		return phones;
	}

	public void setPhones(String phones) {
		this.phones = phones;
	}

}
