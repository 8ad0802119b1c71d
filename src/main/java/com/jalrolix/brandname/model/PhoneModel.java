/*
 * Pairs a phone number with a selection flag, set together through the two-argument constructor or
 * one by one through setters.
 */
package com.jalrolix.brandname.model;

public class PhoneModel extends AbsModel {
	private String phoneNumber;
	private boolean isSelected;

	/**
	 * Leaves phoneNumber null and isSelected false.
	 */
	public PhoneModel() {

	}

	public PhoneModel(String number, boolean isSelected) {
		this.phoneNumber = number;
		this.isSelected = isSelected;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

}
