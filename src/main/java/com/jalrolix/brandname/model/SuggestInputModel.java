package com.jalrolix.brandname.model;

/**
 * A receiver of the send screen: a suggested or picked group (type 1), or one number picked in a
 * group (type 2). Two are equal when they name the same group and the same receiver.
 */
public class SuggestInputModel {
	private String groupId;
	private String name;
	private String description;
	private int type;

	public SuggestInputModel(String groupId, String name, String description) {
		this.groupId = groupId;
		this.name = name;
		this.description = description;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof SuggestInputModel)) {
			return false;
		}
		SuggestInputModel other = (SuggestInputModel) o;
		return String.valueOf(groupId).equals(String.valueOf(other.groupId))
				&& String.valueOf(name).equals(String.valueOf(other.name));
	}

	@Override
	public int hashCode() {
		return String.valueOf(groupId).hashCode() * 31 + String.valueOf(name).hashCode();
	}

	@Override
	public String toString() {
		return name;
	}
}
