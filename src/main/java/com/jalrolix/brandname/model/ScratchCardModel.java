package com.jalrolix.brandname.model;

import com.b.a.a.c;

/**
 * Both money values and permitScratch are Strings; permitScratch is not a boolean.
 */
public class ScratchCardModel extends AbsModel {
	@c(a = "moneyCc")
	private String moneyCc;
	@c(a = "permitScratch")
	private String permitScratch;
	@c(a = "moneyAd")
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
