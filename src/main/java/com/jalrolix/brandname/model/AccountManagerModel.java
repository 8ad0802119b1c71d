/*
 * Response model that adds to AbsModel three string fields, mapped by Gson from the moneyCc,
 * moneyAd and permitScratch keys, alongside the inherited error code and message.
 */
package com.jalrolix.brandname.model;

import com.google.gson.annotations.SerializedName;

public class AccountManagerModel extends AbsModel {


	@SerializedName("moneyCc")
	private String moneyCc;
	@SerializedName("moneyAd")
	private String moneyAd;
	@SerializedName("permitScratch")
	private String permitScratch;

	public String getMoneyAd() {
		return moneyAd;
	}

	public String getMoneyCc() {
		return moneyCc;
	}

	public String getPermitScratch() {
		return permitScratch;
	}

	public void setMoneyAd(String moneyAd) {
		this.moneyAd = moneyAd;
	}

	public void setMoneyCc(String moneyCc) {
		this.moneyCc = moneyCc;
	}

	public void setPermitScratch(String permitScratch) {
		this.permitScratch = permitScratch;
	}
}
