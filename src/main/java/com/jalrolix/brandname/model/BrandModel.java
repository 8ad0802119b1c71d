package com.jalrolix.brandname.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One brand name of the account, as the brand list returns it.
 */
public class BrandModel implements Serializable {
	@SerializedName("brand_id")
	private String brandId;
	@SerializedName("brand_name")
	private String brandName;

	public String getBrandId() {
		return brandId;
	}

	public String getBrandName() {
		return brandName;
	}
}
