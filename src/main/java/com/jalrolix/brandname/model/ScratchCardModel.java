/*
 * Carries three string values that Gson reads under moneyCc, permitScratch and moneyAd, on top of
 * AbsModel.
 */
package com.jalrolix.brandname.model;

import com.google.gson.annotations.SerializedName;

public class ScratchCardModel extends AbsModel {
	@SerializedName("moneyCc")
	private String moneyCc;
	@SerializedName("permitScratch")
	private String permitScratch;
	@SerializedName("moneyAd")
	private String moneyAd;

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
