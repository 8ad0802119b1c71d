package com.jalrolix.brandname.model;

import android.content.Context;
import android.content.Intent;

import com.google.gson.annotations.SerializedName;
import com.jalrolix.brandname.util.AppHelper;

/**
 * The login reply. saveData keeps the session in AppHelper's preferences; the static methods read
 * it back, and logout ends it.
 */
public class LoginModel extends AbsModel {
	@SerializedName("token")
	private String token;
	@SerializedName("isFirstLogin")
	private int firstLogin;
	@SerializedName("isLimitCp")
	private int limitCp;
	@SerializedName("userName")
	private String userName;

	public int isFirstLogin() {
		return firstLogin;
	}

	public void saveData(Context context) {
		AppHelper helper = new AppHelper(context);
		helper.putString("token", token);
		helper.putInt("isFirstLogin", firstLogin);
		helper.putInt("isLimitCp", limitCp);
		helper.putString("userName", userName);
	}

	public static String getSessionToken(Context context) {
		return new AppHelper(context).getString("token", "");
	}

	public static boolean isLimitCp(Context context) {
		return new AppHelper(context).getInt("isLimitCp", 0) == 1;
	}

	/**
	 * Clears the stored session and tells every open screen to go back to the login screen.
	 */
	public static void logout(Context context) {
		AppHelper helper = new AppHelper(context);
		helper.putString("token", "");
		helper.putInt("isFirstLogin", 0);
		helper.putInt("isLimitCp", 0);
		helper.putString("userName", "");
		Intent intent = new Intent("com.jalrolix.brandname.action");
		intent.setPackage(context.getPackageName());
		intent.putExtra("com.jalrolix.brandname.action.name", 123);
		context.sendBroadcast(intent);
	}
}
