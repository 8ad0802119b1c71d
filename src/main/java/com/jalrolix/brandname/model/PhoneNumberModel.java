package com.jalrolix.brandname.model;

/**
 * One phone row of the device's contacts, with the id of the contact that owns it.
 */
public class PhoneNumberModel {
	private String contactId;
	private String number;

	public String getContactId() {
		return contactId;
	}

	public String getNumber() {
		return number;
	}

	public void setContactId(String contactId) {
		this.contactId = contactId;
	}

	public void setNumber(String number) {
		this.number = number;
	}
}
