/*
 * Base for the app's fragments: onAttach keeps the host activity and an AppHelper made from the
 * context, and getErrorMessage maps an error code to a retry message string. Subclasses assign
 * progressBar themselves.
 */
package com.jalrolix.brandname.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ProgressBar;

import com.jalrolix.brandname.util.AppHelper;
import com.jalrolix.brandname.util.DialogUtils;
import com.jalrolix.brandname.model.LoginModel;
import com.jalrolix.smsbrandname.R;

public class BaseFragment extends Fragment {
	protected Activity activity;
	protected AppHelper session;
	protected ProgressBar progressBar;

	/**
	 * Matching ignores case, and a null or unlisted code falls to the generic retry message. Code
	 * 202 also logs out and shows a toast, so activity must already be set by onAttach.
	 */
	protected String getErrorMessage(final String code) {
		String error = "";
		if ("404".equalsIgnoreCase(code)) {
			error = getResources().getString(R.string.no_connection_has_retry);
		} else if ("239".equalsIgnoreCase(code)) {
			error = getResources().getString(R.string.no_data_has_retry);
		} else if ("202".equalsIgnoreCase(code)) {
			error = getResources().getString(R.string.un_authenticated_has_retry);
			LoginModel.logout(activity);
			DialogUtils.showToast(activity, getString(R.string.het_phien_dang_nhap));

		} else {
			error = getResources().getString(R.string.error_has_retry);
		}
		return error;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.activity = (Activity) context;
		session = new AppHelper(context);
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
