/*
 * Holds one contact along with fields derived for searching. Setting the name stores a lowercase,
 * diacritic-free copy in unicodeName. Setting the phone strips spaces, dashes and parentheses,
 * then stores a normalized copy in phoneSearch. Parcelable support carries only the name and the
 * phone number, so a contact read back from a Parcel lacks the id, the photo, the flags and the
 * derived fields.
 */
package com.jalrolix.brandname.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.jalrolix.brandname.util.PhoneUtils;
import com.jalrolix.brandname.util.StringUtils;

import java.util.Locale;

public class ContactModel implements Parcelable {

	public static final Creator CREATOR = new Creator() {
		public ContactModel createFromParcel(Parcel in) {
			return new ContactModel(in);
		}

		public ContactModel[] newArray(int size) {
			return new ContactModel[size];
		}
	};
	private String contactId;
	private Uri uriPhoto;
	private String name;
	private String unicodeName;
	private String phoneNumber;
	private String phoneSearch;
	/**
	 * selected and isInstall are boxed Booleans that default to false, and their setters accept
	 * null.
	 */
	private Boolean selected = false;
	private String time;
	private Boolean isInstall = false;
	private String serviceJson;

	public ContactModel() {
	}

	/**
	 * Trims the phone before deriving phoneSearch, and derives unicodeName from the name, so name
	 * must not be null here.
	 */
	public ContactModel(String contactId, String name, String phone, Uri uri) {
		this.contactId = contactId;
		this.uriPhoto = uri;
		this.name = name;
		this.phoneNumber = trimWhiteSpace(phone);
		setPhoneSearch();
		setUnicodeName();
	}

	/**
	 * Reads exactly two strings, name then phone, as writeToParcel wrote them. The phone is stored
	 * as written, and neither phoneSearch nor unicodeName is derived.
	 */
	public ContactModel(Parcel in) {
		String[] data = new String[2];

		in.readStringArray(data);
		// the order needs to be the same as in writeToParcel() method
		this.name = data[0];
		this.phoneNumber = data[1];
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getContactId() {
		return contactId;
	}

	public Boolean getIsInstall() {
		return isInstall;
	}

	public String getItemForIndex() {
		return this.name;
	}

	public String getName() {
		return name;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getPhoneSearch() {
		return phoneSearch;
	}

	public Boolean getSelected() {
		return selected;
	}

	public String getServiceJson() {
		return serviceJson;
	}

	public String getTime() {
		return time;
	}

	public String getUnicodeName() {
		return unicodeName;
	}

	public Uri getUriPhoto() {
		return uriPhoto;
	}

	public void setContactId(String contactId) {
		this.contactId = contactId;
	}

	public void setIsInstall(Boolean isInstall) {
		this.isInstall = isInstall;
	}

	public void setName(String name) {
		this.name = name;
		setUnicodeName();
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = trimWhiteSpace(phoneNumber);
		setPhoneSearch();
	}

	public void setPhoneSearch() {
		this.phoneSearch = PhoneUtils.normalizePhoneNumber(this.phoneNumber);
	}

	public void setSelected(Boolean selected) {
		this.selected = selected;
	}

	public void setServiceJson(String serviceJson) {
		this.serviceJson = serviceJson;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setUnicodeName() {
		this.unicodeName = StringUtils.removeDiacritics(this.name.toLowerCase(Locale.getDefault()));
	}

	/**
	 * Sets the derived value directly, and a later setName recomputes it from the name.
	 */
	public void setUnicodeName(String str) {
		this.unicodeName = str;
	}

	public void setUriPhoto(Uri uriPhoto) {
		this.uriPhoto = uriPhoto;
	}

	/**
	 * Removes every space, dash and parenthesis, and null gives null. For example, "(090) 123-45
	 * 67" becomes "0901234567".
	 */
	public String trimWhiteSpace(String str) {
		if (str != null) {
			String phone = str.replaceAll(" ", "");
			phone = phone.replaceAll("-", "");
			phone = phone.replaceAll("\\(", "");
			phone = phone.replaceAll("\\)", "");
			return phone;
		} else {
			return null;
		}
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeStringArray(new String[]{this.name, this.phoneNumber});
	}
}
